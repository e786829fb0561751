/*
 * Shows a member's public profile page. onCreate reads the target uid from the bundle and requests
 * the page. One shared ApiCallback fills in the header, counters, relationship controls and pie
 * chart when the reply tagged "ordinaryPage" arrives. The same callback handles replies tagged
 * "focus", which the follow checkbox sends, and sets the checkbox from the returned status. The
 * profile reply also saves head, nickName and phone, which the add-friend click passes on. Before
 * the page loads, those fields are still empty strings.
 */
package com.tellerel.homewear.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.OrdinaryPageBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.widght.piechart.PieChartView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ActivityGeneralPersonalCenter extends BaseActivity {

    @BindView(R.id.btnAddFriend)
    Button btnAddFriend;
    @BindView(R.id.sendMessage)
    TextView sendMessage;
    @BindView(R.id.cbAttention)
    CheckBox cbAttention;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvFavoritesCount)
    TextView tvFavoritesCount;
    @BindView(R.id.tvFocusOnCount)
    TextView tvFocusOnCount;
    @BindView(R.id.llFans)
    LinearLayout llFans;
    @BindView(R.id.llFavorites)
    LinearLayout llFavorites;
    @BindView(R.id.llFocusOn)
    LinearLayout llFocusOn;
    @BindView(R.id.llDynamics)
    LinearLayout llDynamics;
    @BindView(R.id.tvDyCount)
    TextView tvDyCount;
    @BindView(R.id.llQuestion)
    LinearLayout llQuestion;
    @BindView(R.id.tvQuCount)
    TextView tvQuCount;
    @BindView(R.id.llArticles)
    LinearLayout llArticles;
    @BindView(R.id.tvArCount)
    TextView tvArCount;
    @BindView(R.id.llCommentaries)
    LinearLayout llCommentaries;
    @BindView(R.id.tvComCount)
    TextView tvComCount;
    @BindView(R.id.llZan)
    LinearLayout llZan;
    @BindView(R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(R.id.pieChart)
    PieChartView pieChart;
    /**
     * Uid of the profile being viewed. It starts as "" and stays "" if the bundle has no "uid", so
     * later equals calls on it never see null.
     */
    String id = "";

    /**
     * Saved from the loaded profile for the friend-request screen. Until the "ordinaryPage" reply
     * arrives, these hold "".
     */
    private String head = "";
    private String nickName = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_personalcenter);
        ButterKnife.bind(this);
        if (mBundle != null && mBundle.getString("uid") != null) {
            id = mBundle.getString("uid");
        }
        // Viewing your own profile hides messaging and following and removes the add-friend
        // button. INVISIBLE keeps the layout space for the first two; GONE does not.
        if (id.equals(ac.memid)) {
            sendMessage.setVisibility(View.INVISIBLE);
            cbAttention.setVisibility(View.INVISIBLE);
            btnAddFriend.setVisibility(View.GONE);
        }
        // The reply comes back through callback with tag "ordinaryPage", which onApiSuccess uses
        // to choose how to read it.
        AppUtil.getApiClient(ac).ordinaryPage(id, callback);
    }

    /**
     * Shared by every request on this screen. The tag string passed to each method tells the
     * profile load apart from the follow toggle.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            // Progress updates show the loading dialog again, so it stays up until a success,
            // failure or parse-error callback hides it.
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            // The dialog is hidden before the checks below, so an early return still leaves it
            // closed.
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("ordinaryPage")) {
                    OrdinaryPageBean pageBean = (OrdinaryPageBean) res;
                    // An empty or missing data list leaves every view as laid out. Only the first
                    // element is used.
                    if (pageBean == null || pageBean.getData() == null || pageBean.getData().size() <= 0)
                        return;
                    final OrdinaryPageBean.DataBean bean = pageBean.getData().get(0);
                    // Null image URLs and texts are changed to "" so the setters always get a
                    // non-null string.
                    ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
                    ac.setImage(ivBackground, bean.getBackground() == null ? "" : bean.getBackground());
                    tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
                    tvDes.setText("简介：" + (bean.getDes() == null ? "" : bean.getDes()));
                    ratingBar.setRating(bean.getScore());
                    tvFansCount.setText(bean.getFans());
                    tvFavoritesCount.setText(bean.getCollect());
                    tvFocusOnCount.setText(bean.getFollow());

                    // Unlike the views above, these fields keep the raw values, which can be null,
                    // and hand them to the add-friend screen.
                    nickName = bean.getNickname();
                    phone = bean.getMobile();
                    head = bean.getHeadimage();

                    // Skipped on your own profile. isfriend "0" shows add-friend, and message goes
                    // to the stranger-message screen. "1" hides add-friend, and message opens a
                    // private chat. Any other value leaves sendMessage with its earlier listener.
                    if (bean.getIsfriend() != null && !ac.memid.equals(id)) {
                        if (bean.getIsfriend().equals("0")) {
                            btnAddFriend.setVisibility(View.VISIBLE);
                            // setOnClickListener replaces the listener ButterKnife bound to
                            // sendMessage, so from now on these clicks no longer reach
                            // onViewClicked.
                            sendMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("uid", bean.getId());
                                    UIHelper.jump(_activity, ActivityStrangeNews.class, bundle);
                                }
                            });
                        } else if (bean.getIsfriend().equals("1")) {
                            btnAddFriend.setVisibility(View.GONE);
                            sendMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The chat is started only when the messaging instance exists.
                                    // Otherwise the click does nothing.
                                    if (RongIM.getInstance() != null) {
                                        RongIM.getInstance().startPrivateChat(_activity, bean.getId(), bean.getNickname());
                                    }
                                }
                            });
                        }
                    }
                    // follow_type "1" means the viewer already follows this member. The checkbox
                    // is then checked and labelled to unfollow. Any other value shows the follow
                    // state.
                    if (bean.getFollow_type().equals("1")) {
                        cbAttention.setChecked(true);
                        cbAttention.setText("取消关注");
                    } else {
                        cbAttention.setChecked(false);
                        cbAttention.setText("关注");
                    }
                    // Each count gets a unit suffix appended to it, for example a dynamic count of
                    // 3 becomes "3条".
                    tvDyCount.setText(bean.getDynamic() + "条");
                    tvQuCount.setText(bean.getProblem() + "条");
                    tvArCount.setText(bean.getArticle() + "篇");
                    tvComCount.setText(bean.getComment() + "条");
                    tvZanCount.setText(bean.getThumbs() + "个");
                    // Percentages are passed in dynamic, question, article, comment, thumbs order.
                    // initPieChartViewDatas reorders them for the chart.
                    initPieChartViewDatas(bean.getDynamic_percent(), bean.getProblem_percent(),
                            bean.getArticle_percent(), bean.getComment_percent(), bean.getThumbs_percent());
                } else if (tag.equals("focus")) {
                    // Reply to the follow toggle sent from onViewClicked. Only the first status
                    // entry is read.
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0)
                        return;
                    // Status "1" means now following and "0" means now not following. Either way
                    // the checkbox is set from the server's answer, not from its own click toggle.
                    // Other statuses change nothing.
                    if (bean.getData().get(0).getStatus().equals("1")) {
                        RxToast.success(_activity, "关注成功").show();
                        cbAttention.setChecked(true);
                        cbAttention.setText("取消关注");
                    } else if (bean.getData().get(0).getStatus().equals("0")) {
                        RxToast.success(_activity, "取消关注").show();
                        cbAttention.setChecked(false);
                        cbAttention.setText("关注");
                    }
                }
            } else {
                // A reply that is not OK, whatever its tag, shows the server's message as an error
                // toast.
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            // Transport failures and unparsable replies both close the dialog and show a fixed
            // error toast, with no retry.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    /**
     * One handler for the back, follow, add-friend and counter-row clicks, bound by ButterKnife in
     * onCreate.
     */
    @OnClick({R.id.ivBack, R.id.cbAttention, R.id.btnAddFriend, R.id.llDynamics, R.id.llQuestion, R.id.sendMessage,
            R.id.llArticles, R.id.llCommentaries, R.id.llZan, R.id.llFans, R.id.llFavorites, R.id.llFocusOn})
    public void onViewClicked(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.cbAttention:
                // Following needs a login. focus sends the viewed uid and the current member id,
                // and the reply comes back tagged "focus".
                if (ac.isLogin()) {
                    AppUtil.getApiClient(ac).focus(id, ac.memid, callback);
                } else {
                    ac.infoLogin();
                }
                break;
            case R.id.btnAddFriend:
                // Passes the saved head, nickName and phone, so tapping before the profile loads
                // sends empty strings.
                if (ac.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("uid", id);
                    bundle.putString("head", head);
                    bundle.putString("nickName", nickName);
                    bundle.putString("phone", phone);
                    UIHelper.jump(_activity, ActivityApplyAddFriend.class, bundle);
                } else {
                    ac.infoLogin();
                }
                break;
            // Each counter row opens its own list screen for the same uid.
            case R.id.llDynamics:
                bundle = new Bundle();
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityPostedDynamicsList.class, bundle);
                break;
            case R.id.llQuestion:
                bundle = new Bundle();
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityAnswerQuestionsList.class, bundle);
                break;
            case R.id.llArticles:
                bundle = new Bundle();
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityPostedArticlesList.class, bundle);
                break;
            case R.id.llCommentaries:
                bundle = new Bundle();
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityCommentariesList.class, bundle);
                break;
            case R.id.llZan:
                bundle = new Bundle();
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityThumbUpList.class, bundle);
                break;
        }
    }

    /**
     * 初始化扇形统计图的数据
     */
    private void initPieChartViewDatas(float dy, float qu, float ar, float com, float zan) {
        // The three lists are kept in step by index: entry i of each describes the same slice.
        List<Float> mRatios;//每项的占比
        List<String> mDescription;//显示每项的文字标签
        List<Integer> mArcColors;//每项的颜色，与上面两个List一一对应

        mRatios = new ArrayList<>();
        mDescription = new ArrayList<>();
        mArcColors = new ArrayList<>();
        //添加数据

        if (ar != 0) {
            mRatios.add(ar);
            mArcColors.add(Color.parseColor("#77CAF1"));
            mDescription.add("发布文章");
        }
        if (zan != 0) {
            mRatios.add(zan);
            mArcColors.add(Color.parseColor("#85C89D"));
            mDescription.add("点赞");
        }
        if (com != 0) {
            mRatios.add(com);
            mArcColors.add(Color.parseColor("#FDD22E"));
            mDescription.add("评论");
        }
        if (dy != 0) {
            mRatios.add(dy);
            mArcColors.add(Color.parseColor("#EF6F3D"));
            mDescription.add("发布动态");
        }
        if (qu != 0) {
            mRatios.add(qu);
            mArcColors.add(Color.parseColor("#A6A7D3"));
            mDescription.add("回答问题");
        }
        pieChart.setCanClickAnimation(true);//是否有点击动画
        // Ratios, colours and labels are passed as three parallel lists of equal length.
        pieChart.setDatas(mRatios, mArcColors, mDescription);
        pieChart.setPieClickListener(new PieChartView.PieClickListener() {
            @Override
            public void perPieClick(Float mRatio, Integer mColor) {

            }
        });
    }
}
