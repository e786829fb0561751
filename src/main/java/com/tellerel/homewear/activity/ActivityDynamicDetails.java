/*
 * Shows one post, looked up by the "id" string in mBundle, with its publisher, its text with
 * clickable @mentions, its images and any forwarded source, all in a header view. Below the header
 * are three paged lists (forwards, comments, likes) that share one RecyclerView. Only one adapter
 * is attached at a time, and rbButton records which one. The single viewHead is moved between the
 * three adapters whenever the tab changes. Every request reports to one ApiCallback, which
 * branches on the tag string: list responses append a page, advance that list's page counter and
 * store the server's total, and the load-more listeners compare that total with the list size.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterCommentariesList;
import com.tellerel.homewear.adapter.AdapterDynamicsDetailPics;
import com.tellerel.homewear.adapter.AdapterForwardingList;
import com.tellerel.homewear.adapter.AdapterHomeArticlesPics;
import com.tellerel.homewear.adapter.AdapterZanList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.DetailForwordBean;
import com.tellerel.homewear.bean.DetailThumbListBean;
import com.tellerel.homewear.bean.DyDetailBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.popupwindow.PopShare;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Views from the activity layout are injected by ButterKnife, while the header widgets are looked
 * up by hand from viewHead. Three lists, three adapters and three page counters are kept in
 * parallel, one set per tab.
 */
public class ActivityDynamicDetails extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvForwarding)
    TextView tvForwarding;
    @BindView(R.id.tvCommentaries)
    TextView tvCommentaries;
    @BindView(R.id.tvZan)
    TextView tvZan;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.llGoCommentaries)
    LinearLayout llGoCommentaries;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    /**
     * 动态ID
     */
    String id = "";
    /**
     * 评论集合
     */
    List<DetailCommentListBean.DataBean.ListBean> comList = new ArrayList<>();
    /**
     * 转发列表
     */
    List<DetailForwordBean.DataBean.ListBean> forwordList = new ArrayList<>();
    /**
     * 点赞列表
     */
    List<DetailThumbListBean.DataBean.ListBean> thumbList = new ArrayList<>();

    /**
     * Each adapter wraps its own list field. The lists are changed in place and the adapter is
     * then notified, so these list fields must never be reassigned, or the adapters would keep
     * showing the old lists.
     */
    AdapterCommentariesList adapterCommentariesList;
    AdapterForwardingList adapterForwardingList;
    AdapterZanList adapterZanList;
    /**
     * 头部
     */
    View viewHead;
    /**
     * 头像
     */
    RoundedImageView ivHead;
    /**
     * 昵称
     */
    TextView tvName;
    /**
     * 内容
     */
    TextView tvContent;
    /**
     * 时间
     */
    TextView tvCreateTime;
    /**
     * 阅读数量
     */
    TextView tvReadCount;
    /**
     * 关注
     */
    TextView tvFocusOn;
    /**
     * 举报
     */
    TextView tvTipoff;


    /**
     * 转发数量
     */
    TextView tvForwardingCount;

    /**
     * 转发标签下面的标签
     */
    View indicatorForwarding;

    /**
     * 转发
     */
    LinearLayout llForwarding;


    /**
     * 评论数量
     */
    TextView tvCommentariesCount;

    /**
     * 评论标签下面的标签
     */
    View indicatorCommentaries;
    /**
     * 评论
     */
    LinearLayout llCommentaries;

    /**
     * 赞的数量
     */
    TextView tvZanCount;

    /**
     * 赞标签下面的标签
     */
    View indicatorZan;
    /**
     * 赞
     */
    LinearLayout llZan;

    /**
     * 发布动态的用户信息
     */
    DyDetailBean.DataBean.PublisherBean publisherBean = null;
    /**
     * 评论总数
     */
    int comCount = 0;
    /**
     * 转发总数
     */
    int forCount = 0;
    /**
     * 赞的总数
     */
    int thCount = 0;

    /**
     * 评论分页
     */
    int pageCom = 1;
    /**
     * 转发分页
     */
    int pageFor = 1;
    /**
     * 赞分页
     */
    int pageTh = 1;

    /**
     * Page size sent with every list request, as a string. It matches the 10 passed to each
     * adapter's openLoadMore.
     */
    String limit = "10";
    /**
     * 网络图片
     */
    InnerGridView gvPicture;
    /**
     * 关注图标
     */
    Drawable drawableLeft;
    /**
     * 当前选中的列表标签：1转发 2评论 3赞
     */
    int rbButton = 2;

    /**
     * 举报标题
     */
    String reportTitle;
    /**
     * 举报昵称
     */
    String reportName;
    /**
     * 转发的Layout
     */
    LinearLayout llFromForward;
    /**
     * 转发标题
     */
    TextView tvForwardtitle;
    /**
     * 转发的图片
     */
    InnerGridView gvForwardPicture;
    /**
     * 标题栏右侧文字
     */
    TextView titleRight;

    /**
     * 动态标题 用于分享
     */
    String title;

    /**
     * setContentView, then bind, then init. init reads bound views such as topbar and
     * recyclerView, so this order must not change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamicdetails);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Sets up the top bar, inflates and wires the header, builds the three adapters with their
     * load-more listeners, and then fires the first two requests. Responses arrive later in
     * callback, so no view may depend on post data before then.
     */
    private void init() {

        topbar.setTitle("动态详情");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Kept invisible until the "DyDetail" success branch makes it visible, so an empty post
        // layout is never shown while loading or after a failed load.
        llContent.setVisibility(View.INVISIBLE);
        // If mBundle is null, id keeps its initial value and every request below is sent with it.
        if (mBundle != null) {
            id = mBundle.getString("id");
        }

        // Bounds are set once here because setCompoundDrawables draws nothing for a drawable
        // without bounds. The focus button reuses this drawable every time it switches back to the
        // follow style.
        drawableLeft = getResources().getDrawable(R.drawable.add);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // Sharing stays inactive until the "DyDetail" response has set title. The popup is
        // anchored below the view with id R.id.view and receives the post id and reportName.
        topbar.setRightText("分享到", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // title is null before the detail arrives and empty when the post has no title. In
                // both cases the tap does nothing.
                if (title == null || title.equals("")) {

                } else {
                    new PopShare(_activity, "一起美家", "分享了“一起美家APP”上的动态“" + title + "”，请点击查看链接", "http://share.example/index/index/bdetail?id=" + id, -1, -1, id, reportName).showAsDropDown(findViewById(R.id.view));
                }

            }
        });
        titleRight = topbar.getRight_tv();
        titleRight.setTextColor(Color.parseColor("#2E2E2E"));
        // Inflated with a null parent because it is handed to an adapter as a header view, not
        // added to the activity layout. Its child widgets therefore have to be found on viewHead
        // rather than through the activity.
        viewHead = View.inflate(_activity, R.layout.layout_dynamicdetail_head, null);
        ivHead = (RoundedImageView) viewHead.findViewById(R.id.ivHead);
        tvName = (TextView) viewHead.findViewById(R.id.tvName);
        tvCreateTime = (TextView) viewHead.findViewById(R.id.tvCreateTime);
        tvReadCount = (TextView) viewHead.findViewById(R.id.tvReadCount);
        tvFocusOn = (TextView) viewHead.findViewById(R.id.tvFocusOn);
        tvContent = (TextView) viewHead.findViewById(R.id.tvContent);
        gvPicture = (InnerGridView) viewHead.findViewById(R.id.gvPicture);
        tvForwardingCount = (TextView) viewHead.findViewById(R.id.tvForwardingCount);
        indicatorForwarding = viewHead.findViewById(R.id.indicatorForwarding);
        llForwarding = (LinearLayout) viewHead.findViewById(R.id.llForwarding);
        tvCommentariesCount = (TextView) viewHead.findViewById(R.id.tvCommentariesCount);
        indicatorCommentaries = viewHead.findViewById(R.id.indicatorCommentaries);
        llCommentaries = (LinearLayout) viewHead.findViewById(R.id.llCommentaries);

        tvZanCount = (TextView) viewHead.findViewById(R.id.tvZanCount);
        indicatorZan = viewHead.findViewById(R.id.indicatorZan);
        llZan = (LinearLayout) viewHead.findViewById(R.id.llZan);
        tvTipoff = (TextView) viewHead.findViewById(R.id.tvTipoff);
        llFromForward = (LinearLayout) viewHead.findViewById(R.id.llFromForward);
        tvForwardtitle = (TextView) viewHead.findViewById(R.id.tvForwardtitle);
        gvForwardPicture = (InnerGridView) viewHead.findViewById(R.id.gvForwardPicture);

        // One shared listener handles all these views and branches on the view id, so any new
        // clickable view needs both a case in onClickListener and a registration here.
        ivHead.setOnClickListener(onClickListener);
        llForwarding.setOnClickListener(onClickListener);
        llCommentaries.setOnClickListener(onClickListener);
        llZan.setOnClickListener(onClickListener);
        tvForwarding.setOnClickListener(onClickListener);
        tvCommentaries.setOnClickListener(onClickListener);
        tvZan.setOnClickListener(onClickListener);
        tvTipoff.setOnClickListener(onClickListener);
        tvFocusOn.setOnClickListener(onClickListener);

        // Nested scrolling is turned off on the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        tvSend.setOnClickListener(onClickListener);
        // The forwarding and like adapters receive ac, while the comment adapter receives the
        // string "1" in that position.
        adapterForwardingList = new AdapterForwardingList(forwordList, _activity, ac);
        adapterCommentariesList = new AdapterCommentariesList(comList, _activity, "1");
        adapterZanList = new AdapterZanList(thumbList, _activity, ac);
        // The header starts on the comment adapter to match the initial rbButton value of 2, the
        // comments tab.
        adapterCommentariesList.addHeaderView(viewHead);
        adapterCommentariesList.openLoadAnimation();
        // Load-more is enabled with a page size of 10 on all three adapters. Each adapter's
        // listener decides whether another page is fetched.
        adapterCommentariesList.openLoadMore(10, true);
        adapterForwardingList.openLoadAnimation();
        adapterForwardingList.openLoadMore(10, true);
        adapterZanList.openLoadAnimation();
        adapterZanList.openLoadMore(10, true);

        // The comments tab is shown first. Its first page is requested at the end of init, so this
        // adapter is filled without a tab click.
        recyclerView.setAdapter(adapterCommentariesList);

        // The check is posted to recyclerView so it runs on the UI thread after the current event.
        // When the list already holds comCount items, the adapter is told there is no more data.
        // Otherwise the next page is requested after a one-second delay. Example: with comCount
        // 23, after two pages comList has 20 items, so page 3 is requested; once it brings the
        // size to 23, loading stops.
        adapterCommentariesList.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // comCount and comList both change only in the "detailCommentlist" branch
                        // of callback (and comList in "commentDy"), so this comparison reflects
                        // the last page received.
                        if (comList.size() >= comCount) {
                            adapterCommentariesList.notifyDataChangedAfterLoadMore(false);
                        } else {
                            // The Handler is created on the UI thread, because this Runnable was
                            // posted to a view, so the delayed request also starts from the UI
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageCom already holds the next page number, because the
                                    // success handler increments it after every page. A failed
                                    // request leaves it unchanged, so the same page is asked for
                                    // again.
                                    AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, pageCom + "", limit, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });


        // Same paging pattern for forwards, using forwordList, forCount and pageFor. The forward
        // list request takes no memid, unlike the comment list.
        adapterForwardingList.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (forwordList.size() >= forCount) {
                            adapterForwardingList.notifyDataChangedAfterLoadMore(false);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).detailForword(id, pageFor + "", limit, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        // Same paging pattern for likes, using thumbList, thCount and pageTh.
        adapterZanList.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbList.size() >= thCount) {
                            adapterZanList.notifyDataChangedAfterLoadMore(false);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).detailThumbList(id, pageTh + "", limit, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });

        // Two requests start at once: the post detail and the first comment page. Both report to
        // callback and are told apart by tag. Forward and like pages are fetched only when their
        // tab is first opened.
        AppUtil.getApiClient(ac).DyDetail(id, callback);
        AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, pageCom + "", limit, callback);
    }

    /**
     * A new Bundle is made on every click. Only the branches that navigate fill it. Actions that
     * need a signed-in user first check ac.isLogin() and otherwise call ac.infoLogin() without
     * doing the action.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.ivHead:
                    // publisherBean is set only by the "DyDetail" success branch, so tapping the
                    // avatar before then does nothing. Type "1" opens the general personal center,
                    // type "2" opens the designer one, and any other type does nothing.
                    if (publisherBean == null || publisherBean.getType() == null) {

                    } else {
                        bundle.putString("uid", publisherBean.getId());
                        if (publisherBean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (publisherBean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                    break;
                // Only exactly empty text is refused; text made only of spaces is sent. On success
                // the "commentDy" branch clears the field and reloads the comments from page 1.
                case R.id.tvSend://评论动态

                    if (ac.isLogin()) {
                        if (etComment.getText().toString().equals("")) {
                            RxToast.error(_activity, "请输入评论内容").show();
                        } else {
                            AppUtil.getApiClient(ac).commentDy(id, etComment.getText().toString(), callback);
                        }
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Opens the forwarding screen with request code 1001, which onActivityResult
                // matches to reload the forward list. Nickname and avatar are included only once
                // publisherBean has loaded; title may still be null.
                case R.id.tvForwarding:
                    if (ac.isLogin()) {
                        bundle.putString("forward_id", id);
                        bundle.putString("title", title);
                        if (publisherBean != null) {
                            bundle.putString("nickName", publisherBean.getNickname());
                            bundle.putString("ivHead", publisherBean.getHeadimage());
                        }
                        UIHelper.jumpForResult(_activity, ActivityForwarding.class, bundle, 1001);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Switches between the comment input bar (llGoCommentaries) and the bottom action
                // bar (llBottom), keeping exactly one of them visible.
                case R.id.tvCommentaries:
                    if (ac.isLogin()) {

                        if (llGoCommentaries.getVisibility() == View.VISIBLE) {

                            llGoCommentaries.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                        } else {
                            llGoCommentaries.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.GONE);

                        }
                        // viewHead is one shared instance, so it is removed from all three
                        // adapters before being added back to the adapter of the current tab,
                        // chosen by rbButton. This keeps it from sitting in two adapters at once.
                        adapterCommentariesList.removeAllHeaderView();
                        adapterForwardingList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();
                        if (rbButton == 1) {
                            adapterForwardingList.addHeaderView(viewHead);
                        } else if (rbButton == 2) {
                            adapterCommentariesList.addHeaderView(viewHead);
                        } else if (rbButton == 3) {
                            adapterZanList.addHeaderView(viewHead);
                        }

                    } else {
                        ac.infoLogin();
                    }

                    break;
                // The server toggles the like. The "thumb" branch of callback reads the new state
                // and sets the button text.
                case R.id.tvZan:

                    if (ac.isLogin()) {

                        AppUtil.getApiClient(ac).thumb(id, ac.memid, callback);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Switching to comments fetches nothing, because the first comment page is
                // requested in init. The selected tab's count turns black, the others grey, and
                // only its indicator stays visible.
                case R.id.llCommentaries:
                    if (adapterCommentariesList != null) {
                        rbButton = 2;
                        tvForwardingCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#000000"));
                        tvZanCount.setTextColor(Color.parseColor("#6C6C6C"));
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();
                        // The header has to be moved to the adapter about to be attached, or it
                        // would vanish when the adapter is swapped.
                        adapterCommentariesList.addHeaderView(viewHead);

                        recyclerView.setAdapter(adapterCommentariesList);
                        indicatorForwarding.setVisibility(View.GONE);
                        indicatorCommentaries.setVisibility(View.VISIBLE);
                        indicatorZan.setVisibility(View.GONE);
                    }
                    break;
                // The first like page is fetched only while thumbList is empty, so later visits
                // reuse the loaded items. The page is given as "1" because pageTh is still 1 until
                // the first like page succeeds, after which it becomes 2.
                case R.id.llZan:
                    if (adapterZanList != null) {
                        if (thumbList.size() == 0) {
                            AppUtil.getApiClient(ac).detailThumbList(id, "1", limit, callback);
                        }
                        rbButton = 3;
                        tvForwardingCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvZanCount.setTextColor(Color.parseColor("#000000"));
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();

                        adapterZanList.addHeaderView(viewHead);
                        recyclerView.setAdapter(adapterZanList);
                        indicatorForwarding.setVisibility(View.GONE);
                        indicatorCommentaries.setVisibility(View.GONE);
                        indicatorZan.setVisibility(View.VISIBLE);
                    }
                    break;
                // reportName and reportTitle are null until the post detail has loaded, and are
                // passed on as they are.
                case R.id.tvTipoff:
                    if (ac.isLogin()) {
                        bundle.putString("id", id);
                        bundle.putString("name", reportName);
                        bundle.putString("title", reportTitle);
                        UIHelper.jump(_activity, ActivityTipOff.class, bundle);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Same pattern as the like tab: fetch page 1 only while forwordList is empty, set
                // rbButton to 1, recolor the counts, move the header and attach the forwarding
                // adapter.
                case R.id.llForwarding://转发

                    if (adapterForwardingList != null) {
                        if (forwordList.size() == 0) {
                            AppUtil.getApiClient(ac).detailForword(id, "1", limit, callback);
                        }
                        rbButton = 1;
                        tvForwardingCount.setTextColor(Color.parseColor("#000000"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvZanCount.setTextColor(Color.parseColor("#6C6C6C"));
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();

                        adapterForwardingList.addHeaderView(viewHead);
                        recyclerView.setAdapter(adapterForwardingList);
                        indicatorForwarding.setVisibility(View.VISIBLE);
                        indicatorCommentaries.setVisibility(View.GONE);
                        indicatorZan.setVisibility(View.GONE);
                    }

                    break;
                // Nothing happens while publisherBean is null. The "focus" branch of callback
                // applies the follow or unfollow style from the returned status.
                case R.id.tvFocusOn://关注
                    if (ac.isLogin()) {
                        if (publisherBean != null) {
                            AppUtil.getApiClient(ac).focus(publisherBean.getId(), ac.memid, callback);
                        }
                    } else {
                        ac.infoLogin();
                    }
                    break;
            }
        }
    };
    /**
     * Shared by every request in this screen. The tag names the request, and onApiSuccess branches
     * on it. Start and progress show the loading dialog; success, failure and parse error hide it.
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
            // When isOK() is false for any tag, the server's message is shown and no state
            // changes.
            if (res.isOK()) {
                // The post detail is read from the first element of data; any further elements are
                // ignored. The branch fills the header text, counts, images, like state, publisher
                // block and forwarded-source block.
                if (tag.equals("DyDetail")) {
                    llContent.setVisibility(View.VISIBLE);
                    final DyDetailBean detailBean = (DyDetailBean) res;
                    if (detailBean != null) {
                        if (detailBean.getData() != null && detailBean.getData().size() > 0) {
                            final DyDetailBean.DataBean bean = detailBean.getData().get(0);
                            if (bean.getDetail() != null) {
                                tvCreateTime.setText(bean.getDetail().getCreate_time() == null ? "" : bean.getDetail().getCreate_time());

                                // Mention links are built only when the post has members and a
                                // non-empty title. Otherwise the plain title, or an empty string,
                                // is shown.
                                if (bean.getDetail() != null
                                        && bean.getDetail().getMembers() != null
                                        && bean.getDetail().getMembers().size() > 0
                                        && bean.getDetail().getTitle() != null
                                        && !bean.getDetail().getTitle().equals("")) {
                                    String t = bean.getDetail().getTitle();
                                    SpannableString sp = new SpannableString(t);

                                    // For each member whose "@nickname" occurs in the title, the
                                    // span starts at the first occurrence and ends at start +
                                    // nickname length + 1 to include the "@". Example: title "hi
                                    // @Ann!" and nickname "Ann" give start 3 and end 7, covering
                                    // "@Ann". Later occurrences of the same name get no span,
                                    // because indexOf finds only the first.
                                    for (int i = 0; i < bean.getDetail().getMembers().size(); i++) {
                                        if (t.contains("@" + bean.getDetail().getMembers().get(i).getNickname())) {
                                            final DyDetailBean.DataBean.MembersBean membersBean = bean.getDetail().getMembers().get(i);
                                            int start = bean.getDetail().getTitle().indexOf("@" + bean.getDetail().getMembers().get(i).getNickname());
                                            int end = bean.getDetail().getMembers().get(i).getNickname().length() + start + 1;

                                            //假如是大于0的话，说明该字符串里面是有该名称的
                                            //变色 设置成蓝色
                                            if (start >= 0 && end >= 0 && end >= start) {
                                                // Mention style: blue text with no underline. A tap
                                                // opens the member's personal center, chosen by
                                                // member type "1" or "2" in the same way as the
                                                // avatar.
                                                ClickableSpan clickableSpan = new ClickableSpan() {
                                                    @Override
                                                    public void updateDrawState(TextPaint ds) {
                                                        super.updateDrawState(ds);
                                                        ds.setColor(Color.BLUE);
                                                        ds.setUnderlineText(false);
                                                    }

                                                    @Override
                                                    public void onClick(View widget) {
                                                        Bundle bundle = new Bundle();
                                                        // Concatenating with "" turns whatever getId returns
                                                        // into the string the bundle needs.
                                                        bundle.putString("uid", membersBean.getId() + "");
                                                        if (membersBean.getType().equals("1")) {
                                                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                                                        } else if (membersBean.getType().equals("2")) {
                                                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                                                        }
                                                    }
                                                };
                                                sp.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }

                                    // LinkMovementMethod is what sends taps on the text to the
                                    // ClickableSpans. Without it the mentions would only be
                                    // colored.
                                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                    tvContent.setText(sp);
                                } else {
                                    tvContent.setText(bean.getDetail().getTitle() == null ? "" : bean.getDetail().getTitle());
                                }
                                // The raw title is stored both for sharing and forwarding (title)
                                // and for reporting (reportTitle). It may be null.
                                title = bean.getDetail().getTitle();
                                // A null like or forward count from the server is shown as "0".
                                tvZanCount.setText("赞" + (bean.getDetail().getThumb_num() == null ? "0" : bean.getDetail().getThumb_num()));
                                tvForwardingCount.setText("转发" + (bean.getDetail().getForward_num() == null ? "0" : bean.getDetail().getForward_num()));
                                // The comment label is set here only when the server count is
                                // present and not "0". The "detailCommentlist" branch also
                                // overwrites it with the paged total.
                                if (bean.getDetail().getComment_num() != null && !bean.getDetail().getComment_num().equals("0")) {
                                    tvCommentariesCount.setText("评论" + (bean.getDetail().getComment_num() == null ? "0" : bean.getDetail().getComment_num()));
                                }
                                reportTitle = bean.getDetail().getTitle();
                                tvReadCount.setText("阅读" + (bean.getDetail().getView_count() == null ? "0" : bean.getDetail().getView_count()));

                                // The image grid gets an adapter only when the list is non-null.
                                if (bean.getDetail().getImages() != null) {
                                    AdapterDynamicsDetailPics adapter = new AdapterDynamicsDetailPics(bean.getDetail().getImages(), _activity, ac);
                                    gvPicture.setAdapter(adapter);
                                }
                                // "0" means the current user has not liked the post and "1" means
                                // they have. Any other value leaves the button text unchanged.
                                if (bean.getDetail().getIsthumb().equals("0")) {
                                    tvZan.setText("点赞");
                                } else if (bean.getDetail().getIsthumb().equals("1")) {
                                    tvZan.setText("取消赞");
                                }
                            }
                            // The publisher is kept for the avatar click, forwarding and focus
                            // actions, and its nickname is kept for reporting and sharing.
                            if (bean.getPublisher() != null) {
                                publisherBean = bean.getPublisher();
                                tvName.setText(bean.getPublisher().getNickname() == null ? "" : bean.getPublisher().getNickname());
                                reportName = bean.getPublisher().getNickname();
                                ac.setImage(ivHead, bean.getPublisher().getHeadimage() == null ? "" : bean.getPublisher().getHeadimage());
                                if (bean.getPublisher() != null) {
                                    ac.setImage(ivHead, bean.getPublisher().getHeadimage() == null ? "" : bean.getPublisher().getHeadimage());
                                    tvName.setText(bean.getPublisher().getNickname() == null ? "" : bean.getPublisher().getNickname());
                                    // Status "0" shows the follow style: orange text, the plus
                                    // drawable and an orange outline. Any other status shows the
                                    // unfollow style in grey. The "focus" branch applies the same
                                    // two styles.
                                    if (bean.getPublisher().getStatus().equals("0")) {
                                        tvFocusOn.setText("关注");
                                        tvFocusOn.setCompoundDrawables(drawableLeft, null, null, null);
                                        tvFocusOn.setTextColor(Color.parseColor("#FF6213"));
                                        tvFocusOn.setBackground(getResources().getDrawable(R.drawable.bg_1stroke_orange));
                                    } else {
                                        tvFocusOn.setText("取消关注");
                                        tvFocusOn.setCompoundDrawables(null, null, null, null);
                                        tvFocusOn.setTextColor(Color.parseColor("#7E7E7E"));
                                        tvFocusOn.setBackground(getResources().getDrawable(R.drawable.item_gridview_n));
                                    }
                                }

                            }
                            // The forwarded-source block appears only when the post carries a
                            // forward. A tap opens an article detail for type "0" or another
                            // dynamic detail screen for type "1".
                            if (bean.getDetail() != null && bean.getDetail().getForward() != null) {
                                llFromForward.setVisibility(View.VISIBLE);
                                llFromForward.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (bean.getDetail().getForward().getType().equals("0")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", bean.getDetail().getForward().getId());
                                            UIHelper.jump(_activity, ActivityArticlesDetail.class, bundle);
                                        } else if (bean.getDetail().getForward().getType().equals("1")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", bean.getDetail().getForward().getId());
                                            UIHelper.jump(_activity, ActivityDynamicDetails.class, bundle);

                                        }
                                    }
                                });
                                // Type "0" carries a single image, which is wrapped in a one-item
                                // list. Type "1" carries an image list, used only when non-empty.
                                if (bean.getDetail().getForward().getType().equals("0")) {
                                    if (bean.getDetail().getForward().getImage() != null) {
                                        List<String> list = new ArrayList<>();
                                        list.add(bean.getDetail().getForward().getImage());
                                        AdapterHomeArticlesPics adapter = new AdapterHomeArticlesPics(list, _activity, ac);
                                        gvForwardPicture.setAdapter(adapter);
                                    }

                                } else if (bean.getDetail().getForward().getType().equals("1")) {
                                    if (bean.getDetail().getForward().getImages() != null && bean.getDetail().getForward().getImages().size() > 0) {
                                        AdapterHomeArticlesPics adapter = new AdapterHomeArticlesPics(bean.getDetail().getForward().getImages(), _activity, ac);
                                        gvForwardPicture.setAdapter(adapter);
                                    }
                                }

                                // The source's nickname plus a full-width colon is styled orange
                                // with a span whose click does nothing. The forward title is then
                                // appended after it as plain text.
                                final String from = (bean.getDetail().getForward().getNickname() == null ? "" : bean.getDetail().getForward().getNickname()) + "：";

                                SpannableString sp = new SpannableString(from);
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.parseColor("#FC9425"));
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {

                                    }
                                };
                                sp.setSpan(clickableSpan, 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvForwardtitle.setText(sp);
                                tvForwardtitle.append(bean.getDetail().getForward().getTitle() == null ? "" : bean.getDetail().getForward().getTitle());

                            } else {
                                // Hidden for posts that are not forwards.
                                llFromForward.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (tag.equals("thumb")) {//点赞
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    AppUtil.getApiClient(ac).DyDetail(id, callback);
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(_activity, "取消点赞").show();
                            tvZan.setText("点赞");
                        } else if (bean.getData().get(0).getStatus().equals("1")) {
                            RxToast.success(_activity, "点赞成功").show();
                            tvZan.setText("取消赞");
                        }
                    }
                } else if (tag.equals("detailCommentlist")) {//获取评论列表
                    DetailCommentListBean listBean = (DetailCommentListBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                        comList.addAll(listBean.getData().get(0).getList());
                        pageCom++;
                        comCount = listBean.getData().get(0).getCount();
                        tvCommentariesCount.setText("评论" + comCount);
                        adapterCommentariesList.notifyDataChangedAfterLoadMore(true);
                    }
                } else if (tag.equals("detailThumbList")) {//获取点赞列表
                    DetailThumbListBean listBean = (DetailThumbListBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                        thumbList.addAll(listBean.getData().get(0).getList());
                        pageTh++;
                        thCount = listBean.getData().get(0).getCount();
                        tvZanCount.setText("赞" + thCount);
                        adapterZanList.notifyDataChangedAfterLoadMore(true);
                    }
                } else if (tag.equals("detailForword")) {//获取转发列表
                    DetailForwordBean listBean = (DetailForwordBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                        forwordList.addAll(listBean.getData().get(0).getList());
                        pageFor++;
                        forCount = listBean.getData().get(0).getCount();
                        tvForwardingCount.setText("转发" + forCount);
                        adapterForwardingList.notifyDataChangedAfterLoadMore(true);
                    }
                } else if (tag.equals("commentDy")) {//添加评论
                    RxToast.success(_activity, "评论成功").show();
                    etComment.setText("");

                    comList.clear();
                    adapterCommentariesList.notifyDataSetChanged();
                    llGoCommentaries.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    pageCom = 1;

                    AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, pageCom + "", limit, callback);
                } else if (tag.equals("detailForword")) {
                    DetailForwordBean listBean = (DetailForwordBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                        forwordList.addAll(listBean.getData().get(0).getList());
                        pageFor++;
                        forCount = listBean.getData().get(0).getCount();
                        tvForwardingCount.setText("转发" + forCount);
                        adapterForwardingList.notifyDataSetChanged();
                    }
                } else if (tag.equals("detailForword")) {
                    DetailThumbListBean listBean = (DetailThumbListBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                        thumbList.addAll(listBean.getData().get(0).getList());
                        pageTh++;
                        thCount = listBean.getData().get(0).getCount();
                        tvZanCount.setText("赞" + forCount);
                        adapterZanList.notifyDataSetChanged();
                    }
                } else if (tag.equals("focus")) {
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        if (bean.getData().get(0).getStatus().equals("1")) {
                            RxToast.success(_activity, "关注成功").show();
                            tvFocusOn.setText("取消关注");
                            tvFocusOn.setCompoundDrawables(null, null, null, null);
                            tvFocusOn.setTextColor(Color.parseColor("#7E7E7E"));
                            tvFocusOn.setBackground(getResources().getDrawable(R.drawable.item_gridview_n));
                        } else if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(_activity, "取消关注").show();
                            tvFocusOn.setText("关注");
                            tvFocusOn.setCompoundDrawables(drawableLeft, null, null, null);
                            tvFocusOn.setTextColor(Color.parseColor("#FF6213"));
                            tvFocusOn.setBackground(getResources().getDrawable(R.drawable.bg_1stroke_orange));
                        }
                    }
                }

            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        // Any failed request only hides the dialog and shows a network error. Lists and page
        // counters stay unchanged, so a later load-more retries the same page.
        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        // Shown when a response cannot be parsed into its bean. State is left unchanged in the
        // same way as on failure.
        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    /**
     * Runs only for request 1001 with RESULT_OK and a non-null Intent, which is what the
     * forwarding screen started from tvForwarding must return. The forward list, page and total
     * are reset and page 1 is fetched again, so the new forward appears. The selected tab is not
     * changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1001) {
                    forwordList.clear();
                    adapterForwardingList.notifyDataSetChanged();
                    pageFor = 1;
                    forCount = 0;
                    AppUtil.getApiClient(ac).detailForword(id, "1", limit, callback);
                }
            }
        }
    }


}
