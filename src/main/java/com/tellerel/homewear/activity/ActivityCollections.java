/*
 * Lists the user's collected articles in a RecyclerView, ten per page, and lets the user select
 * and delete some of them. init() builds the list and asks for page 1. Each successful
 * collectArticle response appends its items, advances page and stores the page's item count in
 * size, which the load-more listener checks before asking for more. edit() turns every item's
 * checkbox on or off, and cbAll and btnDelete act on the items' check flags. A successful
 * articleDel clears the list, resets page to 1 and reloads; one ApiCallback serves both requests
 * and tells them apart by tag.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterCollections;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CollectionsBean;
import com.tellerel.homewear.utils.recyclerview.SpaceItemDecoration;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollections extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @BindView(R.id.btnDelete)
    Button btnDelete;

    @BindView(R.id.llEdit)
    LinearLayout llEdit;

    /**
     * Static and reassigned in init() and onResume(), so it holds the checkbox of the screen in
     * front, and is cleared when that screen is destroyed.
     */
    public static CheckBox cbAll;

    TextView tvEdit;

    /**
     * Backing list handed to the adapter in init(); items are added to it and cleared from it
     * here, and the adapter is then notified.
     */
    List<CollectionsBean.DataBean.ListBean> collectionsBeanList = new ArrayList<>();

    AdapterCollections adapterCollections;

    /**
     * True in normal mode and false while editing; edit() flips it, and each new page uses !isEdit
     * to decide whether its checkboxes show.
     */
    boolean isEdit = true;

    /**
     * Next page to request, starting at 1; it rises by one on each OK collectArticle response and
     * goes back to 1 after a delete.
     */
    int page = 1;
    String limit = "10";

    /**
     * Item count of the last page received, starting at 10 so the first load-more is allowed; a
     * count below 10 stops further paging.
     */
    int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topbar.setTitle("收藏的文章");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

        cbAll = (CheckBox) findViewById(R.id.cbAll);
        tvEdit = topbar.getRight_tv();
        topbar.setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        tvEdit.setTextColor(Color.parseColor("#525252"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        final SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(_activity);
        spaceItemDecoration.setColor(Color.parseColor("#F3F3F3"));
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapterCollections = new AdapterCollections(collectionsBeanList, _activity, ac);
        recyclerView.setAdapter(adapterCollections);
        // The page size of 10 matches limit and the size check in the load-more listener.
        adapterCollections.openLoadMore(10, true);
        adapterCollections.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A short page ends paging: pages of 10 and then 4 leave size at 4, so the
                        // next request is replaced by telling the adapter that no more data
                        // follows.
                        if (size < 10) {
                            adapterCollections.notifyDataChangedAfterLoadMore(false);
                        } else {
                            // The request is posted with no delay, so it is sent on a later turn
                            // of the main looper rather than inside the adapter's callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).collectArticle(page + "", limit, callback);
                                }
                            }, 0);
                        }
                    }
                });
            }
        });

        // Requests the first page; its response goes through the callback's collectArticle branch,
        // like every later page.
        AppUtil.getApiClient(ac).collectArticle(page + "", limit, callback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static select-all box follows the screen in front, so a screen shown again reads
        // its own box.
        cbAll = (CheckBox) findViewById(R.id.cbAll);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's select-all box unless a newer screen holds the field.
        if (cbAll == findViewById(R.id.cbAll)) {
            cbAll = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.cbAll, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                // Copies the box's new state into every item's check flag, skipping null entries,
                // then redraws all rows.
                if (cbAll.isChecked()) {
                    for (int i = 0; i < collectionsBeanList.size(); i++) {
                        CollectionsBean.DataBean.ListBean bean = collectionsBeanList.get(i);
                        if (bean != null) {
                            bean.setCheck(true);
                        }
                    }
                } else {
                    for (int i = 0; i < collectionsBeanList.size(); i++) {
                        CollectionsBean.DataBean.ListBean bean = collectionsBeanList.get(i);
                        if (bean != null) {
                            bean.setCheck(false);
                        }
                    }
                }
                adapterCollections.notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                StringBuilder builder = new StringBuilder();
                boolean flag = false;
                // Gathers the cid of each checked item followed by a comma, so items 5 and 9 give
                // "5,9,".
                for (int i = 0; i < collectionsBeanList.size(); i++) {
                    CollectionsBean.DataBean.ListBean bean = collectionsBeanList.get(i);
                    if (bean != null) {
                        if (bean.isCheck()) {
                            flag = true;
                            builder.append(bean.getCid() + ",");
                        }
                    }
                }
                if (!flag) {
                    RxToast.error(_activity, "请选择要删除的文章").show();
                    return;
                }
                // flag guarantees at least one id, so dropping the last character only removes the
                // final comma: "5,9," becomes "5,9".
                AppUtil.getApiClient(ac).articleDel(builder.toString().substring(0, builder.length() - 1), callback);
                break;
            default:
                break;
        }
    }


    /**
     * Toggles between normal and edit mode: edit mode shows the delete bar and each item's
     * checkbox and renames the top-bar button, and the next call undoes this.
     */
    private void edit() {
        // 正常+编辑
        if (isEdit) {
            isEdit = false;
            tvEdit.setText("取消");
            llEdit.setVisibility(View.VISIBLE);
            for (int i = 0; i < collectionsBeanList.size(); i++) {
                CollectionsBean.DataBean.ListBean bean = collectionsBeanList.get(i);
                bean.setCheckShow(true);
            }
        } else {
            isEdit = true;
            tvEdit.setText("编辑");
            llEdit.setVisibility(View.GONE);
            for (int i = 0; i < collectionsBeanList.size(); i++) {
                CollectionsBean.DataBean.ListBean bean = collectionsBeanList.get(i);
                bean.setCheckShow(false);
            }

        }
        adapterCollections.notifyDataSetChanged();
    }

    /**
     * Shared by collectArticle and articleDel; the tag passed to onApiSuccess picks the branch,
     * and the loading dialog stays up from start until an outcome arrives.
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
            // A result that is not OK shows the server message and leaves the list and the mode
            // unchanged.
            if (res.isOK()) {
                if (tag.equals("articleDel")) {
                    RxToast.success(_activity, "删除成功").show();
                    // Leaves edit mode and empties the list before reloading page 1, so the reload
                    // replaces the old rows instead of adding to them.
                    isEdit = true;
                    tvEdit.setText("编辑");
                    llEdit.setVisibility(View.GONE);
                    collectionsBeanList.clear();
                    adapterCollections.notifyDataSetChanged();
                    page = 1;
                    AppUtil.getApiClient(ac).collectArticle(page + "", limit, callback);
                    // Tells any receiver registered for this action that the collection has
                    // changed.
                    Intent intent = new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
                    sendBroadcast(intent);
                }
                else if (tag.equals("collectArticle")) {
                    // page advances on every OK list response, even one that carries no data.
                    page++;
                    CollectionsBean collectionsBean = (CollectionsBean) res;
                    if (collectionsBean != null) {
                        if (collectionsBean.getData() != null) {
                            if (collectionsBean.getData().size() > 0) {
                                // Only the first data element's list is used, and its length
                                // drives the load-more check.
                                size = collectionsBean.getData().get(0).getList().size();
                                // A page arriving in edit mode shows its checkboxes like the rest.
                                for (CollectionsBean.DataBean.ListBean bean : collectionsBean.getData().get(0).getList()) {
                                    bean.setCheckShow(!isEdit);
                                }
                                collectionsBeanList.addAll(collectionsBean.getData().get(0).getList());
                                // Passing true tells the adapter that more pages may still follow.
                                adapterCollections.notifyDataChangedAfterLoadMore(true);
                            }
                        }
                    }
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Network failures and parse errors only dismiss the dialog and show a generic
            // message; page, size and the list stay as they were.
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

}
