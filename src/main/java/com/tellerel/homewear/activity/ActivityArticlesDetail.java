/*
 * Shows one article's detail screen: a header with title, cover image, publisher, counts and an
 * embedded web page, above a list that switches between comments, forwards and thumbs-up. init
 * binds the header views, builds the three list adapters and fires the detail and first
 * comment-page requests. Every request shares the single callback, whose onApiSuccess branches on
 * the tag to fill the header or append a page. The one header view is moved between adapters when
 * a tab is picked, and rbButton records which adapter holds it. Each list keeps its own page
 * number and server-reported total, and load-more stops once the list holds at least that total.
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
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterCommentariesList;
import com.tellerel.homewear.adapter.AdapterForwardingList;
import com.tellerel.homewear.adapter.AdapterZanList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.ArticlesDetailBean;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.DetailForwordBean;
import com.tellerel.homewear.bean.DetailThumbListBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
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

public class ActivityArticlesDetail extends BaseActivity {
    /**
     * Article id read from mBundle in init; it keys every API request, the share link and the
     * tip-off and forwarding screens.
     */
    String id = "";
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.root)
    LinearLayout root;
    AdapterForwardingList adapterForwardingList;
    AdapterCommentariesList adapterCommentariesList;
    AdapterZanList adapterZanList;
    @BindView(R.id.llGoCommentaries)
    LinearLayout llGoCommentaries;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.etCommentaries)
    EditText etCommentaries;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * Header inflated once in init and shared by the three adapters, so it must be attached to
     * only one of them at a time.
     */
    View viewHead;
    /**
     * These three lists are the adapters' backing data, so they are changed in place (addAll,
     * clear) and the adapter is notified, never replaced with new list objects.
     */
    List<DetailCommentListBean.DataBean.ListBean> comList = new ArrayList<>();
    List<DetailForwordBean.DataBean.ListBean> forwordList = new ArrayList<>();
    List<DetailThumbListBean.DataBean.ListBean> thumbList = new ArrayList<>();
    /**
     * Stays null until the ArDetail reply carries a publisher; the follow, avatar and forwarding
     * actions check it before use.
     */
    ArticlesDetailBean.DataBean.PublisherBean publisherBean = null;
    LinearLayout llForwarding, llCommentaries, llZan;
    View indicatorForwarding, indicatorCommentaries, indicatorZan;
    @BindView(R.id.tvForwarding)
    TextView tvForwarding;
    @BindView(R.id.tvCommentaries)
    TextView tvCommentaries;
    @BindView(R.id.tvZan)
    TextView tvZan;
    RoundedImageView ivHead;
    ImageView ivBackground;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    TextView tvZanCount, tvCommentariesCount, tvForwardingCount, tvReadCount, tvFocusOn, tvCreateTime, tvTitle, tvName, tvTipoff;
    CheckBox cbCollection;
    WebView webView;
    Drawable drawableLeft;
    @BindView(R.id.llEvaluation)
    LinearLayout llEvaluation;
    /**
     * Totals reported by the server for each list, 0 until the first page reply; load-more
     * compares the list size against these.
     */
    int comCount = 0, forCount = 0, thCount = 0;
    /**
     * title feeds the share text and the forwarding screen; reportName and reportTitle are passed
     * to the tip-off screen. All are set from the ArDetail reply.
     */
    String title, reportName, reportTitle;
    TextView titleRight;
    /**
     * Next page to request for each list: starts at 1 and rises by one after each reply that
     * carries data.
     */
    int pageCom = 1, pageFor = 1, pageTh = 1;
    /**
     * Page size, kept as a string because the API methods take string arguments.
     */
    String limit = "10";
    /**
     * One listener for every clickable view in the header and bottom bar; each case is chosen by
     * the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                // Collect toggles on the server; the checkbox state is then set from the reply's
                // status in the collect branch, not from the click.
                case R.id.cbCollection:
                    if (ac.isLogin()) {
                        AppUtil.getApiClient(ac).collect(id, callback);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Thumbs tab: fetches page 1 only while the list is empty, so going back to the
                // tab keeps rows already loaded.
                case R.id.llZan:
                    if (null != adapterZanList) {
                        if (thumbList.size()==0){
                            AppUtil.getApiClient(ac).detailThumbList(id, "1", limit, callback);
                        }
                        // Record the active tab so the comment-box toggle below can re-attach the
                        // header to the right adapter.
                        rbButton = 3;
                        // Detach the header from all three adapters before adding it to the chosen
                        // one, so it never sits in two lists at once.
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();
                        adapterZanList.addHeaderView(viewHead);
                        // The count of the active tab is shown in black and the other two in grey,
                        // matching the visible indicator.
                        tvForwardingCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvZanCount.setTextColor(Color.parseColor("#000000"));
                        recyclerView.setAdapter(adapterZanList);
                        indicatorForwarding.setVisibility(View.GONE);
                        indicatorCommentaries.setVisibility(View.GONE);
                        indicatorZan.setVisibility(View.VISIBLE);
                    }
                    break;
                // Comments tab needs no fetch here, since init already requests the first comment
                // page.
                case R.id.llCommentaries:
                    if (null != adapterCommentariesList) {
                        rbButton = 2;
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();
                        adapterCommentariesList.addHeaderView(viewHead);
                        tvForwardingCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#000000"));
                        tvZanCount.setTextColor(Color.parseColor("#6C6C6C"));
                        recyclerView.setAdapter(adapterCommentariesList);
                        indicatorForwarding.setVisibility(View.GONE);
                        indicatorCommentaries.setVisibility(View.VISIBLE);
                        indicatorZan.setVisibility(View.GONE);
                    }
                    break;
                // Forwards tab: like the thumbs tab, page 1 is requested only while the forward
                // list is empty.
                case R.id.llForwarding:
                    if (null != adapterForwardingList) {
                        if (forwordList.size()==0){
                            AppUtil.getApiClient(ac).detailForword(id, "1",limit, callback);
                        }
                        rbButton = 1;
                        adapterForwardingList.removeAllHeaderView();
                        adapterCommentariesList.removeAllHeaderView();
                        adapterZanList.removeAllHeaderView();
                        adapterForwardingList.addHeaderView(viewHead);
                        tvForwardingCount.setTextColor(Color.parseColor("#000000"));
                        tvCommentariesCount.setTextColor(Color.parseColor("#6C6C6C"));
                        tvZanCount.setTextColor(Color.parseColor("#6C6C6C"));
                        recyclerView.setAdapter(adapterForwardingList);
                        indicatorForwarding.setVisibility(View.VISIBLE);
                        indicatorCommentaries.setVisibility(View.GONE);
                        indicatorZan.setVisibility(View.GONE);
                    }
                    break;
                // Report needs a login; it passes the article id, the publisher nickname and the
                // title to ActivityTipOff.
                case R.id.tvTipoff:
                    if (ac.isLogin()) {
                        bundle.putString("id", id);
                        bundle.putString("name", reportName);
                        bundle.putString("title",reportTitle);
                        UIHelper.jump(_activity, ActivityTipOff.class,bundle);
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Like toggles on the server; the label is updated from the thumb reply's status
                // and the detail is then reloaded.
                case R.id.tvZan:
                    if (ac.isLogin()) {
                        AppUtil.getApiClient(ac).thumb(id, ac.memid, callback);
                    } else {
                        ac.infoLogin();
                    }

                    break;
                case R.id.tvCommentaries:
                    if (ac.isLogin()) {
                        // Toggles between the comment composer (input plus rating) and the bottom
                        // action bar; one is visible while the other is gone.
                        if (llGoCommentaries.getVisibility() == View.VISIBLE) {
                            llGoCommentaries.setVisibility(View.GONE);
                            llEvaluation.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                        } else {
                            llGoCommentaries.setVisibility(View.VISIBLE);
                            llEvaluation.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.GONE);
                        }
                        // After the toggle the header is detached from all adapters and re-added
                        // to the one chosen by rbButton (1 forwards, 2 comments, 3 thumbs).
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
                // Follow targets the publisher, so nothing is sent until the ArDetail reply has
                // filled publisherBean.
                case R.id.tvFocusOn:
                    if (ac.isLogin()) {
                        if (publisherBean != null) {
                            AppUtil.getApiClient(ac).focus(publisherBean.getId(), ac.memid, callback);
                        }
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Avatar tap opens a profile by publisher type: "1" opens
                // ActivityGeneralPersonalCenter, "2" opens ActivityDesignerPersonalCenter, and any
                // other type or a null type does nothing. No login is needed.
                case R.id.ivHead:
                    if (publisherBean != null && null != publisherBean.getType()) {
                        bundle.putString("uid", publisherBean.getId());
                        if (publisherBean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (publisherBean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                    break;
                case R.id.tvSend:
                    if (ac.isLogin()) {
                        // An empty comment is refused with a toast before any request is made.
                        if (etCommentaries.getText().toString().equals("")) {
                            RxToast.error(_activity, "请输入评论内容").show();
                        } else {
                            // A rating of 0 means no stars were picked, so the comment is refused
                            // until the user rates.
                            if (ratingBar.getRating() == 0) {
                                RxToast.error(_activity, "请评分").show();
                            } else {
                                // The rating goes out as the float's string form, e.g. 4 stars
                                // gives "4.0".
                                AppUtil.getApiClient(ac).commentAr(id, etCommentaries.getText().toString(), "" + ratingBar.getRating(), callback);
                            }
                        }
                    } else {
                        ac.infoLogin();
                    }
                    break;
                // Forwarding passes the article id and title, plus the publisher nickname and
                // avatar when they are known.
                case R.id.tvForwarding:
                    if (ac.isLogin()) {
                        bundle.putString("forward_id", id);
                        bundle.putString("title", title);
                        if (null != publisherBean) {
                            bundle.putString("nickName", publisherBean.getNickname());
                            bundle.putString("ivHead", publisherBean.getHeadimage());
                        }
                        // Request code 1001 is what onActivityResult checks to reload the forward
                        // list.
                        UIHelper.jumpForResult(_activity, ActivityForwarding.class, bundle, 1001);
                    } else {
                        ac.infoLogin();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Builds the whole screen: top bar, header views, listeners, adapters and load-more handlers,
     * then starts the detail, first comment page and web page loads.
     */
    private void init() {
        topbar.setTitle("文章详情");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Content stays invisible until the ArDetail reply arrives, which sets it VISIBLE.
        llContent.setVisibility(View.INVISIBLE);
        drawableLeft = getResources().getDrawable(R.drawable.add);
        // Bounds must be set because setCompoundDrawables uses a drawable's own bounds; without
        // them the follow icon would not show.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        topbar.setRightText("分享到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share does nothing until the ArDetail reply has set a non-empty title.
                if (title != null && !title.equals("")) {
                    PopShare popShare = new PopShare(_activity, "一起美家", "分享了“一起美家APP”上的文章“" + title + "”，请点击查看链接", "http://homewear.example/index/index/bdetail?id=" + id, -1, -1, id, reportName);
                    popShare.showAsDropDown(findViewById(R.id.view));
                }
            }

        });
        // The top bar's right text view is kept so its color can be set here.
        titleRight = topbar.getRight_tv();
        titleRight.setTextColor(Color.parseColor("#2E2E2E"));
        if (null != mBundle) {
            id = mBundle.getString("id");
        }
        // Inflated with no parent because the adapter attaches it later as a list header.
        viewHead = View.inflate(_activity, R.layout.layout_articles_detail_head, null);
        ivBackground = (ImageView) viewHead.findViewById(R.id.ivBackground);
        tvTitle = (TextView) viewHead.findViewById(R.id.tvTitle);
        cbCollection = (CheckBox) viewHead.findViewById(R.id.cbCollection);
        ivHead = (RoundedImageView) viewHead.findViewById(R.id.ivHead);
        tvName = (TextView) viewHead.findViewById(R.id.tvName);
        tvCreateTime = (TextView) viewHead.findViewById(R.id.tvCreateTime);
        tvReadCount = (TextView) viewHead.findViewById(R.id.tvReadCount);
        tvFocusOn = (TextView) viewHead.findViewById(R.id.tvFocusOn);
        webView = (WebView) viewHead.findViewById(R.id.webView);
        tvTipoff = (TextView) viewHead.findViewById(R.id.tvTipoff);
        tvForwardingCount = (TextView) viewHead.findViewById(R.id.tvForwardingCount);
        tvCommentariesCount = (TextView) viewHead.findViewById(R.id.tvCommentariesCount);
        tvZanCount = (TextView) viewHead.findViewById(R.id.tvZanCount);
        indicatorForwarding = viewHead.findViewById(R.id.indicatorForwarding);
        indicatorCommentaries = viewHead.findViewById(R.id.indicatorCommentaries);
        indicatorZan = viewHead.findViewById(R.id.indicatorZan);
        llForwarding = (LinearLayout) viewHead.findViewById(R.id.llForwarding);
        llCommentaries = (LinearLayout) viewHead.findViewById(R.id.llCommentaries);
        llZan = (LinearLayout) viewHead.findViewById(R.id.llZan);
        // Header views are wired to the shared listener; tvForwarding, tvCommentaries, tvZan and
        // tvSend are in the activity layout, the rest in the header.
        ivHead.setOnClickListener(onClickListener);
        llForwarding.setOnClickListener(onClickListener);
        llCommentaries.setOnClickListener(onClickListener);
        llZan.setOnClickListener(onClickListener);
        tvForwarding.setOnClickListener(onClickListener);
        tvCommentaries.setOnClickListener(onClickListener);
        tvZan.setOnClickListener(onClickListener);
        tvTipoff.setOnClickListener(onClickListener);
        tvFocusOn.setOnClickListener(onClickListener);
        cbCollection.setOnClickListener(onClickListener);
        // Nested scrolling is turned off on the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        tvSend.setOnClickListener(onClickListener);
        // All three adapters are built up front on their backing lists, so switching tabs only
        // swaps the adapter and never rebuilds it.
        adapterForwardingList = new AdapterForwardingList(forwordList, _activity, ac);
        adapterCommentariesList = new AdapterCommentariesList(comList, _activity, "0");
        adapterZanList = new AdapterZanList(thumbList, _activity, ac);
        // Comments is the first tab shown, which is why rbButton starts at 2.
        adapterCommentariesList.addHeaderView(viewHead);
        recyclerView.setAdapter(adapterCommentariesList);
        adapterCommentariesList.openLoadAnimation();
        // Load-more on the comment list uses the same page size as limit.
        adapterCommentariesList.openLoadMore(10, true);
        adapterCommentariesList.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more handler posts to the list, checks whether its list already holds
                // the server total, and either ends load-more or requests the next page after one
                // second.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: with comCount 23 and limit 10, pages 1, 2 and 3 bring
                        // the list to 10, 20 and 23 rows; at 23 >= 23 load-more ends and no page 4
                        // is requested.
                        if (comList.size() >= comCount) {
                            adapterCommentariesList.notifyDataChangedAfterLoadMore(false);
                        } else {
                            // The Handler is built inside the posted runnable, so the delayed
                            // request runs on that same thread's looper one second later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid,""+pageCom, limit,callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });

        // Same pattern for forwards, paged by pageFor and stopped against forCount.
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
                                    AppUtil.getApiClient(ac).detailForword(id, ""+pageFor, limit, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });

        // Same pattern for thumbs, paged by pageTh and stopped against thCount.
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
                                    AppUtil.getApiClient(ac).detailThumbList(id, ""+pageTh,limit, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        // Only the detail and the first comment page load at start; forwards and thumbs wait for
        // their tab to be picked.
        AppUtil.getApiClient(ac).ArDetail(id, callback);
        AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid,""+pageCom,limit, callback);
        // Wide viewport with overview mode makes the web page fit the screen width; the page is
        // picked by the article id.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl("http://homewear.example/index/index/detail?id=" + id);
    }

    /**
     * Shared by every request on this screen; onApiSuccess picks a branch by comparing the tag
     * with fixed names.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            // The loading dialog is shown on start and on each progress update; success, failure
            // and parse error all hide it.
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult netResult, String tag) {
            hideLoadingDlg();
            // A result that is not OK skips every branch and only shows the server message.
            if (netResult.isOK()) {
                // Detail reply: only the first element of data is read, and it fills the header,
                // the like and collect states and the publisher row.
                if (tag.equals("ArDetail")) {
                    llContent.setVisibility(View.VISIBLE);
                    recyclerView.postInvalidate();
                    ArticlesDetailBean detailBean = (ArticlesDetailBean) netResult;
                    if (null != detailBean && null != detailBean.getData() && detailBean.getData().size() > 0) {
                        ArticlesDetailBean.DataBean bean = detailBean.getData().get(0);
                        if (null != bean.getDetail()) {
                            // Missing text fields fall back to an empty string, missing counts to
                            // "0".
                            tvCreateTime.setText(bean.getDetail().getCreate_time() == null ? "" : bean.getDetail().getCreate_time());
                            title = bean.getDetail().getTitle();
                            tvZanCount.setText("赞" + (bean.getDetail().getThumb_num() == null ? "0" : bean.getDetail().getThumb_num()));
                            tvForwardingCount.setText("转发" + (bean.getDetail().getForward_num() == null ? "0" : bean.getDetail().getForward_num()));
                            // A null or "0" comment count leaves the comment label as it is; the
                            // comment-list reply also sets it from comCount.
                            if (null != bean.getDetail().getComment_num() && !bean.getDetail().getComment_num().equals("0")) {
                                tvCommentariesCount.setText("评论" + (bean.getDetail().getComment_num() == null ? "0" : bean.getDetail().getComment_num()));
                            }
                            // Top flag "1" puts an image before the title; null or any other value
                            // shows the plain title.
                            if ( bean.getDetail().getIstop()==null){
                                tvTitle.setText(bean.getDetail().getTitle()==null?"":bean.getDetail().getTitle());
                            }else if (bean.getDetail().getIstop().equals("1")){
                                // This placeholder text is covered entirely by the image span, so
                                // the image is shown in its place.
                                String picture="[picture]";
                                /*为标题添加精标*/
                                Drawable drawable=getResources().getDrawable(R.drawable.icon_jing);
                                // ImageSpan draws using the drawable's bounds, so they are set to
                                // its intrinsic size first.
                                drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());   /*设置图片尺寸，必须设置*/
                                SpannableString spannable = new SpannableString(picture);
                                ImageSpan span =new ImageSpan(drawable,DynamicDrawableSpan. ALIGN_BASELINE);
                                spannable.setSpan(span, 0, picture.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                tvTitle.setText(spannable);
                                // A space separates the image from the title text appended after
                                // it.
                                tvTitle.append(" ");
                                tvTitle.append(bean.getDetail().getTitle()==null?"":bean.getDetail().getTitle());
                            }else {
                                tvTitle.setText(bean.getDetail().getTitle()==null?"":bean.getDetail().getTitle());
                            }
                            // Raw title kept for the tip-off screen, even when null.
                            reportTitle=bean.getDetail().getTitle();
                            tvReadCount.setText("阅读" + (bean.getDetail().getView_count() == null ? "0" : bean.getDetail().getView_count()));
                            ac.setImage(ivBackground, bean.getDetail().getImage());
                            // isthumb "0" offers a like and "1" offers an unlike; any other value
                            // leaves the label unchanged.
                            if (bean.getDetail().getIsthumb().equals("0")) {
                                tvZan.setText("点赞");
                            } else if (bean.getDetail().getIsthumb().equals("1")) {
                                tvZan.setText("取消赞");
                            }
                            // iscollect "0" unchecks and "1" checks the collect box; other values
                            // leave it as it is.
                            if (bean.getDetail().getIscollect().equals("0")) {
                                cbCollection.setChecked(false);
                            } else if (bean.getDetail().getIscollect().equals("1")) {
                                cbCollection.setChecked(true);
                            }
                        }
                        // The publisher fills the name, avatar and follow button; its status "0"
                        // shows the orange follow style with the plus icon, any other status shows
                        // the grey unfollow style.
                        if(null!=bean.getPublisher()) {
                            publisherBean = bean.getPublisher();
                            tvName.setText(bean.getPublisher().getNickname() == null ? "" : bean.getPublisher().getNickname());
                            reportName=bean.getPublisher().getNickname();
                            ac.setImage(ivHead, bean.getPublisher().getHeadimage() == null ? "" : bean.getPublisher().getHeadimage());
                            if (null != bean.getPublisher()) {
                                ac.setImage(ivHead, bean.getPublisher().getHeadimage() == null ? "" : bean.getPublisher().getHeadimage());
                                tvName.setText(bean.getPublisher().getNickname() == null ? "" : bean.getPublisher().getNickname());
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
                    }
                } else if (tag.equals("thumb")) {
                    // Thumb reply: the detail is reloaded so the like count refreshes, and status
                    // "0" means the like was removed and "1" that it was added.
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) netResult;
                    if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                        AppUtil.getApiClient(ac).ArDetail(id, callback);
                        if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(_activity, "取消点赞").show();
                            tvZan.setText("点赞");
                        } else if (bean.getData().get(0).getStatus().equals("1")) {
                            RxToast.success(_activity, "点赞成功").show();
                            tvZan.setText("取消赞");
                        }
                    }
                } else if (tag.equals("detailCommentlist")) {
                    // Comment page reply: rows are appended, the page counter moves on, and the
                    // total from the reply replaces comCount and the tab label.
                    DetailCommentListBean listBean = (DetailCommentListBean) netResult;
                    if (null != listBean && null != listBean.getData() && listBean.getData().size() > 0) {
                        comList.addAll(listBean.getData().get(0).getList());
                        pageCom++;
                        comCount = listBean.getData().get(0).getCount();
                        tvCommentariesCount.setText("评论" + comCount);
                        adapterCommentariesList.notifyDataChangedAfterLoadMore(true);
                    }
                    LogUtils.e(comList.size());
                    LogUtils.e(comCount);
                    // Checked even when the reply had no data, so an article whose total is 0 ends
                    // load-more at once, since 0 >= 0.
                    if (comList.size() >= comCount) {
                        adapterCommentariesList.notifyDataChangedAfterLoadMore(false);
                    }
                }else if (tag.equals("detailThumbList")) {
                    // Thumb page reply: appends rows, moves pageTh on and refreshes thCount and
                    // the thumbs label.
                    DetailThumbListBean listBean = (DetailThumbListBean) netResult;
                    if (null != listBean && null != listBean.getData() && listBean.getData().size() > 0) {
                        thumbList.addAll(listBean.getData().get(0).getList());
                        pageTh++;
                        thCount = listBean.getData().get(0).getCount();
                        tvZanCount.setText("赞" + thCount);
                        adapterZanList.notifyDataChangedAfterLoadMore(true);
                    }
                }else if (tag.equals("detailForword")) {
                    // Forward page reply: appends rows, moves pageFor on and refreshes forCount
                    // and the forwards label.
                    DetailForwordBean listBean = (DetailForwordBean) netResult;
                    if (null != listBean && null != listBean.getData() && listBean.getData().size() > 0) {
                        forwordList.addAll(listBean.getData().get(0).getList());
                        pageFor++;
                        forCount = listBean.getData().get(0).getCount();
                        tvForwardingCount.setText("转发" + forCount);
                        adapterForwardingList.notifyDataChangedAfterLoadMore(true);
                    }
                } else if (tag.equals("commentAr")) {
                    // After a new comment the input is cleared and the composer closed, and the
                    // comment list reloads from page 1.
                    RxToast.success(_activity, "评论成功").show();
                    etCommentaries.setText("");
                    // Clearing before the reload keeps the first page from being appended after
                    // rows already shown, which would repeat them.
                    comList.clear();
                    adapterCommentariesList.notifyDataSetChanged();
                    llGoCommentaries.setVisibility(View.GONE);
                    llEvaluation.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    // pageCom is reset because the reply increments it; without this the next
                    // load-more would skip pages.
                    pageCom = 1;
                    AppUtil.getApiClient(ac).detailCommentlist(id, ac.memid, pageCom + "", limit, callback);

                } else if (tag.equals("focus")) {
                    // Follow reply: status "1" shows the grey unfollow style, "0" the orange
                    // follow style with icon; other values change nothing.
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) netResult;
                    if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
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
                } else if (tag.equals("collect")) {
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) netResult;
                    if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                        // Collect reply: status "0" unchecks the box and any other status checks
                        // it.
                        if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(_activity, "取消收藏").show();
                            cbCollection.setChecked(false);
                        } else {
                            RxToast.success(_activity, "收藏成功").show();
                            cbCollection.setChecked(true);
                        }

                    }
                }
            } else {
                // The server's own message is shown when the result is not OK.
                RxToast.error(_activity, netResult.getMessage()).show();
            }

        }

        // Network failure: no list or page counter is changed, so the same page is requested again
        // on the next load-more.
        @Override
        public void onApiFailure(Throwable throwable, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();

        }

        // A reply that could not be parsed is reported the same way and also leaves all state as
        // it was.
        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();

        }
    };

    /**
     * A forward made from this screen (request 1001) reloads the forward list from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            forwordList.clear();
            adapterForwardingList.notifyDataSetChanged();
            // The page counter is reset along with the list because the reply to this page-1
            // request increments it to 2.
            pageFor = 1;
            AppUtil.getApiClient(ac).detailForword(id, "1", limit, callback);
        }
    }

    /**
     * Tab holding the header: 1 forwards, 2 comments, 3 thumbs; it starts at 2 because init
     * attaches the header to the comment adapter.
     */
    int rbButton = 2;
}
