/*
 * Shows one designer's profile: images, name, description, rating, counts, a grid of works and a
 * pie chart of activity shares, with buttons to follow, add as friend or send a message. onCreate
 * reads the profile uid from the bundle and sends one "designPage" request, and the shared
 * callback fills the views from the first data entry. A follow click sends a "focus" request, and
 * the reply to that request is the only thing that changes the follow box. The page reply also
 * stores head, nickName and phone for the add-friend screen; until it arrives they are empty. When
 * the uid equals the logged-in member id, the message, follow and add-friend controls are hidden.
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
import com.tellerel.homewear.adapter.AdapterDesignerPortfolio;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DesignPageBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.widght.InnerGridView;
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

public class ActivityDesignerPersonalCenter extends BaseActivity {

    /**
     * Uid of the profile being shown. It stays "" when the bundle carries none, and it is sent as
     * given to the page, focus and list-screen requests.
     */
    String id = "";
    @BindView(R.id.btnAddFriend)
    Button btnAddFriend;
    @BindView(R.id.sendMessage)
    TextView sendMessage;
    @BindView(R.id.cbAttention)
    CheckBox cbAttention;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvFavoritesCount)
    TextView tvFavoritesCount;
    @BindView(R.id.tvFocusOnCount)
    TextView tvFocusOnCount;
    @BindView(R.id.tvDyCount)
    TextView tvDyCount;
    @BindView(R.id.tvQuCount)
    TextView tvQuCount;
    @BindView(R.id.tvArCount)
    TextView tvArCount;
    @BindView(R.id.tvComCount)
    TextView tvComCount;
    @BindView(R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(R.id.innerGridView)
    InnerGridView innerGridView;
    @BindView(R.id.pieChart)
    PieChartView pieChart;
    @BindView(R.id.llDynamics)
    LinearLayout llDynamics;
    @BindView(R.id.llQuestion)
    LinearLayout llQuestion;
    @BindView(R.id.llArticles)
    LinearLayout llArticles;
    @BindView(R.id.llCommentaries)
    LinearLayout llCommentaries;
    @BindView(R.id.llZan)
    LinearLayout llZan;
    @BindView(R.id.llFocusOn)
    LinearLayout llFocusOn;
    @BindView(R.id.llFans)
    LinearLayout llFans;
    @BindView(R.id.llFavorites)
    LinearLayout llFavorites;


    /**
     * These three fields are copied from the page reply and handed to the add-friend screen;
     * before that reply arrives they are still "".
     */
    private String head = "";
    private String nickName = "";
    private String phone = "";


    /**
     * One callback serves both the "designPage" and "focus" requests, which are told apart by tag.
     * Start and progress events show the loading dialog, and success, failure and parse errors
     * each hide it.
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
            // A non-OK result from either request shows the server's message as an error toast.
            if (res.isOK()) {
                if (tag.equals("designPage")) {
                    DesignPageBean pageBean = (DesignPageBean) res;

                    if (pageBean != null && pageBean.getData() != null && pageBean.getData().size() > 0) {
                        final DesignPageBean.DataBean bean = pageBean.getData().get(0);
                        // Null text from the reply is replaced with "", so the image loader and
                        // text views never receive null.
                        ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
                        ac.setImage(ivBackground, bean.getBackground() == null ? "" : bean.getBackground());
                        tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
                        tvDes.setText("简介：" + (bean.getDes() == null ? "" : bean.getDes()));
                        ratingBar.setRating(bean.getScore());
                        tvFansCount.setText(bean.getFans());
                        tvFavoritesCount.setText(bean.getCollect());
                        tvFocusOnCount.setText(bean.getFollow());
                        tvDyCount.setText(bean.getDynamic() + "条");
                        tvQuCount.setText(bean.getProblem() + "条");
                        tvArCount.setText(bean.getArticle() + "篇");
                        tvComCount.setText(bean.getComment() + "条");
                        tvZanCount.setText(bean.getThumbs() + "个");

                        // Friend status is applied only when viewing someone else. "0" shows
                        // add-friend, and the message button opens ActivityStrangeNews with the
                        // designer's id. "1" hides add-friend, and the message button starts a
                        // private chat. A null or any other value leaves the message button
                        // without a listener from here.
                        if (bean.getIsfriend() != null && !ac.memid.equals(id)) {
                            if (bean.getIsfriend().equals("0")) {
                                btnAddFriend.setVisibility(View.VISIBLE);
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
                                        // If the chat client has no instance, the click does
                                        // nothing.
                                        if (RongIM.getInstance() != null) {
                                            RongIM.getInstance().startPrivateChat(_activity, bean.getId(), bean.getNickname());
                                        }


                                    }
                                });
                            }
                        }


                        nickName = bean.getNickname();
                        phone = bean.getMobile();
                        head = bean.getHeadimage();

                        // A follow_type of "1" means the member already follows this designer, so
                        // the box starts checked with the unfollow label; any other value starts
                        // it unchecked with the follow label.
                        if (bean.getFollow_type().equals("1")) {
                            cbAttention.setChecked(true);
                            cbAttention.setText("取消关注");

                        } else {
                            cbAttention.setChecked(false);
                            cbAttention.setText("关注");
                        }

                        // The works grid gets an adapter only when the works list is present;
                        // otherwise it stays empty.
                        if (bean.getWorks() != null) {
                            innerGridView.setAdapter(new AdapterDesignerPortfolio(bean.getWorks(), _activity, ac));
                        }

                        // The percents go in the order dynamic, problem, article, comment, thumbs.
                        // initPieChartViewDatas then draws them in its own fixed order.
                        initPieChartViewDatas(bean.getDynamic_percent(), bean.getProblem_percent(), bean.getArticle_percent(), bean.getComment_percent(), bean.getThumbs_percent());

                    }
                } else if (tag.equals("focus")) {
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                        // Status "1" marks the designer as followed and "0" as unfollowed; the box
                        // and its label change only here, after the click handler has put the box
                        // back. Any other status changes nothing.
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
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();

            }
        }

        // Network failures and parse errors both just hide the dialog and toast, so the screen
        // keeps whatever it showed before.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_designer_personalcenter);

        ButterKnife.bind(this);
        // The uid comes from the bundle passed by the opening screen; without one, id keeps its ""
        // default.
        if (mBundle != null && mBundle.getString("uid") != null) {
            id = mBundle.getString("uid");
        }
        // The own-profile check runs before any reply. INVISIBLE keeps the message and follow
        // controls' space in the layout, while GONE removes the add-friend button. The page reply
        // skips friend handling for this case, so the button stays hidden.
        if (id.equals(ac.memid)) {
            sendMessage.setVisibility(View.INVISIBLE);
            cbAttention.setVisibility(View.INVISIBLE);
            btnAddFriend.setVisibility(View.GONE);
        }

        // The profile is requested only once, here. Returning to the screen does not reload it.
        AppUtil.getApiClient(ac).designPage(id, callback);
    }


    /**
     * Every view listed here calls this method; ivHead, ivBackground, llFans, llFocusOn and
     * llFavorites have no case below, so their clicks do nothing.
     */
    @OnClick({R.id.ivHead, R.id.ivBackground, R.id.ivBack, R.id.llFans, R.id.llFocusOn, R.id.llFavorites, R.id.cbAttention, R.id.btnAddFriend,
            R.id.tvReadMore, R.id.llDynamics, R.id.llQuestion, R.id.llArticles, R.id.llCommentaries, R.id.llZan})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.cbAttention:
                // The click has already toggled the box; it is put back, and only the focus reply
                // changes it. Following and adding friends require login. Otherwise
                // ac.infoLogin() is called instead of the request.
                cbAttention.setChecked(!cbAttention.isChecked());
                if (ac.isLogin())
                    AppUtil.getApiClient(ac).focus(id, ac.memid, callback);
                else
                    ac.infoLogin();
                break;
            case R.id.btnAddFriend:
                if (ac.isLogin()) {
                    // The add-friend screen gets the uid plus the head, nickname and phone stored
                    // from the page reply, which are empty if the reply has not arrived yet.
                    bundle.putString("uid", id);
                    bundle.putString("head", head);
                    bundle.putString("nickName", nickName);
                    bundle.putString("phone", phone);

                    UIHelper.jump(_activity, ActivityApplyAddFriend.class, bundle);
                } else
                    ac.infoLogin();
                break;
            case R.id.tvReadMore:
                // The list screens below each receive this same uid, so they show this designer's
                // items. None of them checks login.
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityAllWorksList.class, bundle);
                break;
            case R.id.llDynamics://发布动态
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityPostedDynamicsList.class, bundle);
                break;
            case R.id.llQuestion://回复问题
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityAnswerQuestionsList.class, bundle);
                break;
            case R.id.llArticles://发布文章
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityPostedArticlesList.class, bundle);
                break;
            case R.id.llCommentaries://评论
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityCommentariesList.class, bundle);
                break;
            case R.id.llZan:
                bundle.putString("uid", id);
                UIHelper.jump(_activity, ActivityThumbUpList.class, bundle);
                break;
            case R.id.ivBack:
                finish();
                break;

            default:
                break;

        }
    }


    /**
     * Builds three parallel lists in which index i holds one slice's ratio, color and label. The
     * slices always run article, thumbs, comment, dynamic, problem, and a zero share is left out
     * entirely. For example, Article 0.6, Comment 0.4 and the rest 0 give two slices: article at
     * index 0 and comment at index 1.
     */
    private void initPieChartViewDatas(float Dynamic, float Problem, float Article, float Comment, float Thumbs) {


        // 每一份饼图所占的比例
        List<Float> mRatios = new ArrayList<>();
        // 扇形的描述信息
        List<String> mDescription = new ArrayList<>();
        // 扇形的颜色
        List<Integer> mArcColors = new ArrayList<>();

        if (Article != 0) {
            mRatios.add(Article);
            mArcColors.add(Color.parseColor("#77CAF1"));
            mDescription.add("发布文章");
        }
        if (Thumbs != 0) {
            mRatios.add(Thumbs);
            mArcColors.add(Color.parseColor("#85C89D"));
            mDescription.add("点赞");
        }
        if (Comment != 0) {
            mRatios.add(Comment);
            mArcColors.add(Color.parseColor("#FDD22E"));
            mDescription.add("评论");
        }
        if (Dynamic != 0) {
            mRatios.add(Dynamic);
            mArcColors.add(Color.parseColor("#EF6F3D"));
            mDescription.add("发布动态");
        }
        if (Problem != 0) {
            mRatios.add(Problem);
            mArcColors.add(Color.parseColor("#A6A7D3"));
            mDescription.add("回答问题");
        }

        // Click animation is on, but the click listener below has an empty body, so tapping a
        // slice does nothing more.
        pieChart.setCanClickAnimation(true);
        pieChart.setDatas(mRatios, mArcColors, mDescription);
        pieChart.setPieClickListener(new PieChartView.PieClickListener() {
            @Override
            public void perPieClick(Float ratio, Integer index) {

            }
        });
    }
}
