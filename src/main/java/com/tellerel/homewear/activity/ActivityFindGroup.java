/*
 * Finds group chats in two lists, nearby and popular, each starting from one combined "findGroup"
 * request that runs on every onResume with the last known position. "查看更多" for nearby replaces
 * that list through the callback's "nearbyGroup" branch. "查看更多" for popular instead fetches the
 * next page synchronously on a worker thread and appends it. Every response is copied through
 * row() into one row type, and GroupAdapter draws those rows and routes a tap by membership and
 * application flags.
 */
package com.tellerel.homewear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FindGroupBean;
import com.tellerel.homewear.bean.FindPopularityMoreBean;
import com.tellerel.homewear.bean.NearbyGroupBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找群聊：附近的群和热门群，各有“查看更多”。点未加入的群去申请进群，点已加入的群去群管理。
 */
public class ActivityFindGroup extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.rvNearby)
    RecyclerView rvNearby;
    @BindView(R.id.rvPopular)
    RecyclerView rvPopular;
    @BindView(R.id.tvNearbyMore)
    TextView tvNearbyMore;
    @BindView(R.id.tvPopularMore)
    TextView tvPopularMore;
    /**
     * Both lists use the same adapter class, where setNewData replaces rows and the popular "more"
     * path appends to getData().
     */
    GroupAdapter nearbyAdapter;
    GroupAdapter popularAdapter;
    /**
     * The device's last known position; empty without one, and the server then lists every public
     * group as nearby.
     */
    String lat = "";
    /**
     * Like lat, this is refreshed from AppUtil.position on each resume and sent with both nearby
     * requests.
     */
    String lng = "";
    /**
     * The last page of popular groups shown.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findgroup);
        ButterKnife.bind(this);
        topbar.setTitle("查找群聊");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        nearbyAdapter = new GroupAdapter(_activity);
        rvNearby.setLayoutManager(new LinearLayoutManager(_activity));
        rvNearby.setAdapter(nearbyAdapter);
        popularAdapter = new GroupAdapter(_activity);
        rvPopular.setLayoutManager(new LinearLayoutManager(_activity));
        rvPopular.setAdapter(popularAdapter);
        // The position itself is read in onResume, through AppUtil.position, on every return to
        // this screen.
        AppUtil.askLocation(_activity);
    }

    /**
     * Reloaded on every return, so a group just applied for or joined shows its new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // By assignment here, the first entry is the latitude and the second the longitude.
        String[] position = AppUtil.position(_activity);
        lat = position[0];
        lng = position[1];
        AppUtil.getApiClient(ac).findGroup(lat, lng, callback);
    }

    @OnClick({R.id.tvNearbyMore, R.id.tvPopularMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNearbyMore:
                // Unlike findGroup, this request also carries the user's access token.
                AppUtil.getApiClient(ac).nearbyGroup(lat, lng, ac.access_token, callback);
                break;
            case R.id.tvPopularMore:
                loadPopular();
                break;
        }
    }

    /**
     * findPopularityMore is synchronous, so the next page is fetched off the main thread.
     */
    private void loadPopular() {
        // The dialog is shown here and hidden on the main thread whether the request succeeds or
        // fails.
        showLoadingDlg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FindPopularityMoreBean bean = null;
                try {
                    // Requests page + 1 without changing page, so a failed request retries the
                    // same page next time.
                    bean = AppUtil.getApiClient(ac).findPopularityMore((page + 1) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy lets the main-thread runnable read the result, and it is null after
                // any exception.
                final FindPopularityMoreBean res = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDlg();
                        if (res == null || !res.isOK() || res.getData() == null) {
                            RxToast.error(_activity, "网络异常").show();
                            return;
                        }
                        // The counter rises only after a valid response, just before the rows are
                        // appended.
                        page++;
                        popularAdapter.getData().addAll(res.getData());
                        popularAdapter.notifyDataSetChanged();
                        // The button hides on a short page or when the counter reaches the total
                        // from the first row. An empty page stops at the size test, so get(0) is
                        // never reached; with page 3 and a total of 3, the button hides.
                        if (res.getData().size() < 10 || page >= res.getData().get(0).getTotelPage()) {
                            tvPopularMore.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Handles the "findGroup" and "nearbyGroup" tags, while popular pages bypass this callback.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("findGroup")) {
                    FindGroupBean bean = (FindGroupBean) res;
                    List<FindPopularityMoreBean.DataBean> nearby = new ArrayList<>();
                    List<FindPopularityMoreBean.DataBean> popular = new ArrayList<>();
                    // Only the first data entry is read, and a missing entry or list leaves that
                    // side empty.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        FindGroupBean.DataBean data = bean.getData().get(0);
                        if (data.getNearby() != null) {
                            for (FindGroupBean.DataBean.GroupBean g : data.getNearby()) {
                                nearby.add(row(g.getGroup_id(), g.getGroup_name(), g.getGroup_portrait(), g.getMember_count(), g.getIs_group(), g.getIs_application()));
                            }
                        }
                        if (data.getPopularity() != null) {
                            for (FindGroupBean.DataBean.GroupBean g : data.getPopularity()) {
                                popular.add(row(g.getGroup_id(), g.getGroup_name(), g.getGroup_portrait(), g.getMember_count(), g.getIs_group(), g.getIs_application()));
                            }
                        }
                    }
                    // The popular list goes back to its first page, so the counter must match.
                    page = 1;
                    nearbyAdapter.setNewData(nearby);
                    popularAdapter.setNewData(popular);
                    // Only a full first page can have more.
                    tvNearbyMore.setVisibility(nearby.size() >= 10 ? View.VISIBLE : View.GONE);
                    tvPopularMore.setVisibility(popular.size() >= 10 ? View.VISIBLE : View.GONE);
                } else if (tag.equals("nearbyGroup")) {
                    // The full nearby list replaces the first page.
                    NearbyGroupBean bean = (NearbyGroupBean) res;
                    List<FindPopularityMoreBean.DataBean> nearby = new ArrayList<>();
                    if (bean.getData() != null) {
                        for (NearbyGroupBean.DataBean g : bean.getData()) {
                            nearby.add(row(g.getGroup_id(), g.getGroup_name(), g.getGroup_portrait(), g.getMember_count(), g.getIs_group(), g.getIs_application()));
                        }
                    }
                    nearbyAdapter.setNewData(nearby);
                    // The whole nearby list is now shown, so there is nothing more to fetch.
                    tvNearbyMore.setVisibility(View.GONE);
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    /**
     * The group lists hold one row type whatever response they come from.
     */
    static FindPopularityMoreBean.DataBean row(String id, String name, String portrait, String count, String isGroup, String isApplication) {
        FindPopularityMoreBean.DataBean bean = new FindPopularityMoreBean.DataBean();
        bean.setGroup_id(id);
        bean.setGroup_name(name);
        bean.setGroup_portrait(portrait);
        bean.setMember_count(count);
        bean.setIs_group(isGroup);
        bean.setIs_application(isApplication);
        return bean;
    }

    /**
     * Group rows, also used by ActivityMyGroup. A member opens the group's management
     * ("targetId"); anyone else applies to join ("group_id").
     */
    static class GroupAdapter extends BaseQuickAdapter<FindPopularityMoreBean.DataBean> {

        /**
         * Supplies the image loader through its application object, and also serves toasts and
         * navigation.
         */
        private final Activity activity;

        GroupAdapter(Activity activity) {
            super(R.layout.item_group_row, null);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, final FindPopularityMoreBean.DataBean bean) {
            ((AppContext) activity.getApplication()).setImage(helper.getView(R.id.ivHead), bean.getGroup_portrait() == null ? "" : bean.getGroup_portrait());
            helper.setText(R.id.tvName, bean.getGroup_name() == null ? "" : bean.getGroup_name());
            String info = "";
            // Without a member count the info line stays empty. Membership wins over a pending
            // application, so a count of "12" with is_group "1" shows "12人，已加入".
            if (bean.getMember_count() != null) {
                info = bean.getMember_count() + "人" + ("1".equals(bean.getIs_group()) ? "，已加入"
                        : "1".equals(bean.getIs_application()) ? "，已申请" : "");
            }
            helper.setText(R.id.tvInfo, info);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // A member goes to group management, a pending applicant only gets a toast,
                    // and anyone else opens the join request screen.
                    if ("1".equals(bean.getIs_group())) {
                        bundle.putString("targetId", bean.getGroup_id());
                        UIHelper.jump(activity, ActivityGroupManagement.class, bundle);
                    } else if ("1".equals(bean.getIs_application())) {
                        RxToast.info(activity, "已申请，请等待群主审核").show();
                    } else {
                        bundle.putString("group_id", bean.getGroup_id());
                        UIHelper.jump(activity, ActivityApplicationIntoGroup.class, bundle);
                    }
                }
            });
        }
    }
}
