/*
 * Shows one question, chosen by the "id" in the launching bundle, with its publisher in a header
 * and a paged list of answers below it. init builds the header view, hands it to the answer
 * adapter and sends two requests: the first answer page and the question detail. Every request
 * here reports to one ApiCallback, which branches on the request type string. The paging state
 * (page, totalCount, beanList) is advanced only by the callback's "detailCommentlist" branch and
 * is read by onLoadMoreRequested. Header taps go through one click listener; returning from the
 * write-answer screen with RESULT_OK resets paging and reloads.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterQuestionAnswerRv;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.QuDetailBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.utils.recyclerview.FullyLinearLayoutManager;
import com.tellerel.homewear.utils.recyclerview.SpaceItemDecoration;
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
 * Implementing RequestLoadMoreListener lets the answer adapter call onLoadMoreRequested when the
 * user scrolls to the end of the loaded rows.
 */
public class ActivityQuestionDetail extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.root)
    LinearLayout root;
    /**
     * Question id from the bundle, reused in every request, in the share link and in the bundles
     * for the invite, tip-off and write screens; it stays null when no bundle is given, and then
     * no request is sent.
     */
    String id;

    RoundedImageView ivHead;
    TextView tvName;
    TextView tvCreateTime;
    TextView tvFrom;
    TextView tvAttentionCount;
    Button btnAttention;
    TextView tvInvite;
    TextView tvWriting;
    TextView tvAnswerCount;
    TextView tvTitle;
    TextView tvDes;
    TextView tvTipoff;

    /**
     * Filled only by the question-detail response, so avatar taps do nothing until that response
     * has arrived.
     */
    QuDetailBean.DataBean.PublisherBean publisherBean;
    /**
     * reportName and reportTitle come from the question-detail response; share stays inert while
     * reportTitle is null or empty, and tip-off passes both on even if they are still null.
     */
    String reportName;
    String reportTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questiondetail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Plus icon drawn left of the follow button in its unfollowed state; setCompoundDrawables
     * draws nothing without bounds, so init sets them once from the drawable's minimum size.
     */
    Drawable drawableLeft;

    private void init() {
        topbar.setTitle("问题详情");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Kept invisible until the question-detail response succeeds, so an empty header is not
        // shown; answers that arrive earlier fill the adapter but stay hidden until then.
        recyclerView.setVisibility(View.INVISIBLE);

        drawableLeft = getResources().getDrawable(R.drawable.add);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        View viewHead = View.inflate(_activity, R.layout.layout_questiondetail_head, null);
        ivHead = (RoundedImageView) viewHead.findViewById(R.id.ivHead);
        tvName = (TextView) viewHead.findViewById(R.id.tvName);
        tvCreateTime = (TextView) viewHead.findViewById(R.id.tvCreateTime);
        tvFrom = (TextView) viewHead.findViewById(R.id.tvFrom);
        tvAttentionCount = (TextView) viewHead.findViewById(R.id.tvAttentionCount);
        btnAttention = (Button) viewHead.findViewById(R.id.btnAttention);
        tvInvite = (TextView) viewHead.findViewById(R.id.tvInvite);
        tvWriting = (TextView) viewHead.findViewById(R.id.tvWriting);
        tvAnswerCount = (TextView) viewHead.findViewById(R.id.tvAnswerCount);
        tvTitle = (TextView) viewHead.findViewById(R.id.tvTitle);
        tvDes = (TextView) viewHead.findViewById(R.id.tvDes);
        tvTipoff = (TextView)viewHead.findViewById( R.id.tvTipoff );
        ivHead.setOnClickListener(onClickListener);
        btnAttention.setOnClickListener(onClickListener);
        tvInvite.setOnClickListener(onClickListener);
        tvWriting.setOnClickListener(onClickListener);
        tvTipoff.setOnClickListener(onClickListener);


        // Both first requests ask for page 1 through the same callback, which tells the responses
        // apart by type, so their order does not matter to it.
        if (mBundle != null) {
            id = mBundle.getString("id");
            //评论列表
            AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, page + "", limit, callback);
            //问题详情
            AppUtil.getApiClient(ac).QuDetail(id, callback);
        }


        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(_activity);

        // Scrolling stays with the list itself rather than being shared with a parent scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(_activity);
        // Rows are separated by a divider of height 1 in light grey.
        spaceItemDecoration.setHeight(1);
        spaceItemDecoration.setColor(Color.parseColor("#F5F5F5"));
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapterQuestionAnswerRv = new AdapterQuestionAnswerRv(beanList, _activity, ac);
        // The header takes the first adapter position, so answers always appear below the
        // question.
        adapterQuestionAnswerRv.addHeaderView(viewHead);//加头部
        adapterQuestionAnswerRv.openLoadAnimation();
        adapterQuestionAnswerRv.setOnLoadMoreListener(this);
        // The page size is the same value sent as limit in each request, parsed from the string
        // because the API takes it as text; with "10" the adapter expects 10 rows per page.
        adapterQuestionAnswerRv.openLoadMore(Integer.parseInt(limit), true);
        recyclerView.setAdapter(adapterQuestionAnswerRv);
        //右上角分享
        topbar.setRightText("分享到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the question title in its message, so nothing opens before the
                // detail response has set it.
                if (reportTitle != null && !reportTitle.equals("")) {
                    PopShare pop = new PopShare(_activity, "一起美家", "分享了“一起美家APP”上的问题" + "“" + reportTitle + "”" + "，请点击查看链接", "http://share.example/index/index/bdetail?id=" + id,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, id, reportName);
                    pop.showAsDropDown(findViewById(R.id.view));
                }
            }
        });
        // The right-hand text view only exists after setRightText, so its colour is set
        // afterwards.
        titleRight = topbar.getRight_tv();
        titleRight.setTextColor(Color.parseColor("#2E2E2E"));
    }

    TextView titleRight;
    List<DetailCommentListBean.DataBean.ListBean> beanList = new ArrayList<>();
    AdapterQuestionAnswerRv adapterQuestionAnswerRv;

    /**
     * page is the next page to request: it starts at 1, rises by one after each non-empty answer
     * page and is set back to 1 after a new answer is posted; totalCount is the server's answer
     * count.
     */
    int page = 1;
    int totalCount = 0;
    String limit = "10";

    /**
     * The check runs on the list's message queue rather than inside the adapter's own callback.
     * Example: with totalCount 23 and limit 10, pages 1 to 3 load 23 rows, so the next request
     * closes loading instead of fetching. If this fires before any answer response, 0 >= 0 also
     * closes it. Otherwise the next page is fetched after a 1000 ms delay.
     */
    @Override
    public void onLoadMoreRequested() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                if (beanList.size() >= totalCount) {
                    adapterQuestionAnswerRv.notifyDataChangedAfterLoadMore(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, page + "", limit, callback);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Shared by the avatar, follow, invite, write and tip-off views of the header; a fresh Bundle
     * is made per tap so no extras carry over between taps.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ivHead:
                    if (publisherBean != null) {
                        // Publisher type "1" opens the general profile and "2" the designer
                        // profile; any other type, or a null type, does nothing.
                        if (publisherBean.getType() != null) {
                            bundle.putString("uid", publisherBean.getId());
                            if (publisherBean.getType().equals("1")) {
                                UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                            } else if (publisherBean.getType().equals("2")) {
                                UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                            }
                        }
                    }
                    break;
                case R.id.tvTipoff:
                    // Tip-off, invite, follow and writing all need a logged-in user; otherwise
                    // infoLogin is called and nothing else happens.
                    if (ac.isLogin()){
                        bundle.putString("id", id);
                        bundle.putString("name",reportName);
                        bundle.putString("title",reportTitle);
                        UIHelper.jump(_activity, ActivityTipOff.class, bundle);
                    }else{
                        ac.infoLogin();
                    }
                    break;
                case R.id.tvInvite:
                    if (ac.isLogin()) {
                        bundle.putString("id", id);
                        UIHelper.jump(_activity, ActivityInvitedAnswer.class, bundle);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                case R.id.btnAttention:
                    if (ac.isLogin()) {
                        //关注
                        AppUtil.getApiClient(ac).attQuestion(id, ac.memid, callback);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                case R.id.tvWriting:
                    if (ac.isLogin()) {
                        bundle.putString("id", id);
                        // Request code 1001 is matched in onActivityResult to reload the answers
                        // after one is posted.
                        UIHelper.jumpForResult(_activity, ActivityWriteAnswer.class, bundle, 1001);
                    } else {
                        ac.infoLogin();
                    }
                    break;
            }
        }
    };
    /**
     * The loading dialog is shown on start and on progress and hidden on success, failure and
     * parse error alike.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String type) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String type) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String type) {
            hideLoadingDlg();
            // Any result that is not OK shows the server message and changes no state, so paging
            // does not move.
            if (res.isOK()) {
                //基本信息
                if (type.equals("QuDetail")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    QuDetailBean quDetailBean = (QuDetailBean) res;
                    if (quDetailBean != null) {
                        if (quDetailBean.getData() != null) {
                            if (quDetailBean.getData().size() > 0) {
                                // Only the first element of the data list is read; an empty list
                                // leaves the header unchanged.
                                QuDetailBean.DataBean dataBean = quDetailBean.getData().get(0);
                                if (dataBean.getDetail() != null) {
                                    tvTitle.setText(dataBean.getDetail().getTitle() == null ? "" : dataBean.getDetail().getTitle());//问题标题
                                    reportTitle=dataBean.getDetail().getTitle();
                                    tvDes.setText(dataBean.getDetail().getDes() == null ? "" : dataBean.getDetail().getDes());//问题描述
                                    tvCreateTime.setText(dataBean.getDetail().getCreate_time() == null ? "" : dataBean.getDetail().getCreate_time());
                                    tvFrom.setText("来自话题 " + (dataBean.getDetail().getTopic() == null ? "" : dataBean.getDetail().getTopic()));
                                    tvAttentionCount.setText((dataBean.getDetail().getFocus_num() == null ? "0" : dataBean.getDetail().getFocus_num()) + "人关注");
                                }
                                if (dataBean.getPublisher() != null) {
                                    publisherBean = dataBean.getPublisher();
                                    ac.setImage(ivHead, dataBean.getPublisher().getHeadimage() == null ? "" : dataBean.getPublisher().getHeadimage());
                                    tvName.setText(dataBean.getPublisher().getNickname() == null ? "" : dataBean.getPublisher().getNickname());
                                    reportName=dataBean.getPublisher().getNickname();
                                    // Status "0" draws the orange "follow" style with the plus
                                    // icon; any other value draws the grey "unfollow" style, the
                                    // same two styles the "attQuestion" branch uses.
                                    if (dataBean.getPublisher().getStatus().equals("0")) {//未关注
                                        btnAttention.setText("关注");
                                        btnAttention.setCompoundDrawables(drawableLeft, null, null, null);
                                        btnAttention.setTextColor(Color.parseColor("#FF6213"));
                                        btnAttention.setBackground(getResources().getDrawable(R.drawable.bg_1stroke_orange));
                                    } else {
                                        btnAttention.setText("取消关注");
                                        btnAttention.setCompoundDrawables(null, null, null, null);
                                        btnAttention.setTextColor(Color.parseColor("#7E7E7E"));
                                        btnAttention.setBackground(getResources().getDrawable(R.drawable.item_gridview_n));
                                    }
                                }
                            }
                        }
                    }
                }
                //关注 取消关注
                else if (type.equals("attQuestion")) {
                    SuccessOrCancelBean successOrCancelBean = (SuccessOrCancelBean) res;
                    if (successOrCancelBean != null) {
                        if (successOrCancelBean.getData() != null) {
                            if (successOrCancelBean.getData().size() > 0) {
                                // Status "1" switches to the followed style and "0" to the
                                // unfollowed style; other values leave the button as it was. The
                                // follower count text is not changed here.
                                if (successOrCancelBean.getData().get(0).getStatus().equals("1")) {
                                    RxToast.success(_activity, "关注成功").show();
                                    btnAttention.setText("取消关注");
                                    btnAttention.setCompoundDrawables(null, null, null, null);
                                    btnAttention.setTextColor(Color.parseColor("#7E7E7E"));
                                    btnAttention.setBackground(getResources().getDrawable(R.drawable.item_gridview_n));
                                } else if (successOrCancelBean.getData().get(0).getStatus().equals("0")) {
                                    RxToast.success(_activity, "取消关注").show();
                                    btnAttention.setText("关注");
                                    btnAttention.setCompoundDrawables(drawableLeft, null, null, null);
                                    btnAttention.setTextColor(Color.parseColor("#FF6213"));
                                    btnAttention.setBackground(getResources().getDrawable(R.drawable.bg_1stroke_orange));
                                }
                            }
                        }
                    }
                }
                //评论列表
                else if (type.equals("detailCommentlist")) {
                    DetailCommentListBean detailCommentListBean = (DetailCommentListBean) res;
                    if (detailCommentListBean != null) {
                        if (detailCommentListBean.getData() != null) {
                            if (detailCommentListBean.getData().size() > 0) {
                                // Each page is appended, never replaced, and page advances only
                                // when data is present. Example: after page 1 with 10 rows and a
                                // count of 23, page becomes 2 and the header reads 23 answers.
                                beanList.addAll(detailCommentListBean.getData().get(0).getList());
                                page++;
                                totalCount = detailCommentListBean.getData().get(0).getCount();
                                tvAnswerCount.setText(totalCount + "条回答");
                                // Passing true keeps load-more enabled; onLoadMoreRequested
                                // decides when to stop by comparing the row count with totalCount.
                                adapterQuestionAnswerRv.notifyDataChangedAfterLoadMore(true);
                                recyclerView.postInvalidate();
                            }
                        }
                    }
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable e, int errorNo, String strMsg, String type) {
            // page is not advanced on failure, so the next load-more asks for the same page again.
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();

        }

        @Override
        public void onParseError(String type) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the write screen (1001) reloads; cancelling keeps the
        // current list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Answers are cleared and page 1 is fetched again so a new answer appears in
                    // server order; totalCount keeps its old value until that response replaces
                    // it.
                    page = 1;
                    beanList.clear();
                    AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, page + "", limit, callback);
                    break;
            }
        }
    }
}
