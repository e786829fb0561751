/*
 * Shows the signed-in designer's own profile page. It requests myDesignPage and fills the header,
 * counters, badges, portfolio grid and pie chart from the first record of the reply. A single
 * ApiCallback handles every reply, so the first load, showing the fragment again, a
 * PersonalInfoRefreshBroadCast and a finished background upload all end in the same rendering
 * code. Tapping the background opens a source dialog; TakePhoto captures or picks a photo, crops
 * it and compresses it, and takeSuccess uploads it through modify, whose success reply loads the
 * page again. The broadcast receiver is registered in onCreateView and unregistered in
 * onDestroyView, so the two calls must stay paired.
 */
package com.tellerel.homewear.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityAllWorksList;
import com.tellerel.homewear.activity.ActivityAnswerQuestionsList;
import com.tellerel.homewear.activity.ActivityBrowsingHistory;
import com.tellerel.homewear.activity.ActivityCommentariesList;
import com.tellerel.homewear.activity.ActivityConcernedProblem;
import com.tellerel.homewear.activity.ActivityFans;
import com.tellerel.homewear.activity.ActivityFavorites;
import com.tellerel.homewear.activity.ActivityMessageList;
import com.tellerel.homewear.activity.ActivityPayAttentionTo;
import com.tellerel.homewear.activity.ActivityPersonalData;
import com.tellerel.homewear.activity.ActivityPostedArticlesList;
import com.tellerel.homewear.activity.ActivityPostedDynamicsList;
import com.tellerel.homewear.activity.ActivityReleaseNew;
import com.tellerel.homewear.activity.ActivitySetting;
import com.tellerel.homewear.activity.ActivityThumbUpList;
import com.tellerel.homewear.activity.MainActivity;
import com.tellerel.homewear.adapter.AdapterDesignerPortfolio;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.DesignPageBean;
import com.tellerel.homewear.broadcast.PersonalInfoRefreshBroadCast;
import com.tellerel.homewear.widght.BaseTakePhotoFragment;
import com.tellerel.homewear.widght.DialogChoosePicType;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.piechart.PieChartView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseTakePhotoFragment, whose getTakePhoto and takeSuccess hooks drive the background
 * change further down.
 */
public class FragmentDesignersMe extends BaseTakePhotoFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after unbind the
     * bound view fields are null, which is why the callback checks tvName before rendering.
     */
    Unbinder unbinder;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.ivAttIn)
    RoundedImageView ivAttIn;
    @BindView(R.id.ivMesIn)
    RoundedImageView ivMesIn;
    @BindView(R.id.tvAttentionCount)
    TextView tvAttentionCount;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvCollectCount)
    TextView tvCollectCount;
    @BindView(R.id.innerGridView)
    InnerGridView innerGridView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.pieChart)
    PieChartView pieChart;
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
    @BindView(R.id.llAttentionQuestion)
    LinearLayout llAttentionQuestion;
    @BindView(R.id.llFavorites)
    LinearLayout llFavorites;
    @BindView(R.id.llRecentBrowse)
    LinearLayout llRecentBrowse;
    @BindView(R.id.btnReleaseNew)
    Button btnReleaseNew;
    /**
     * Cached in onCreateView and used for toasts, navigation and the receiver; unregisterReceiver
     * must run on the same activity that registered it.
     */
    Activity _activity;
    /**
     * Application object cast to AppContext; it holds memid, username, avatar and userType, which
     * this screen reads and writes.
     */
    AppContext ac;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_designers_me, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Needs the app's Application class to be an AppContext, or the cast throws
        // ClassCastException.
        ac = (AppContext) getActivity().getApplication();
        _activity = getActivity();
        // First load; the reply comes back to callback with the tag "myDesignPage".
        AppUtil.getApiClient(ac).myDesignPage(callback);

        // A new receiver is made for each created view; after its base class handles the broadcast
        // it requests the page again.
        personalInfoRefreshBroadCast = new PersonalInfoRefreshBroadCast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                AppUtil.getApiClient(ac).myDesignPage(callback);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Senders must broadcast exactly this action string, or the page is not refreshed.
        intentFilter.addAction("android.intent.action.PersonalInfoRefreshBroadCast");
        _activity.registerReceiver(personalInfoRefreshBroadCast, intentFilter);

        return v;
    }
    private PersonalInfoRefreshBroadCast personalInfoRefreshBroadCast;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after being hidden, so edits made on other
        // screens appear; the first display is covered by the request in onCreateView.
        if (!hidden)
            AppUtil.getApiClient(ac).myDesignPage(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the registration of onCreateView, which a recreated view makes again.
        _activity.unregisterReceiver(personalInfoRefreshBroadCast);
    }

    /**
     * One callback for every request on this screen; onApiSuccess tells the replies apart by tag.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            // A reply that is not OK shows the server's message, whatever its tag.
            if (res.isOK()) {
                if (tag.equals("myDesignPage")) {
                    // The cast relies on the myDesignPage reply being parsed as a DesignPageBean.
                    DesignPageBean pageBean = (DesignPageBean) res;
                    // An empty or missing data list leaves every view as it was, and so does a reply
                    // that comes after the views were unbound. Only the first element is ever shown.
                    if (pageBean != null && pageBean.getData() != null && pageBean.getData().size() > 0 && tvName != null) {
                        DesignPageBean.DataBean bean = pageBean.getData().get(0);
                        // Null image URLs are passed on as "" rather than null.
                        ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
                        ac.setImage(ivBackground, bean.getBackground() == null ? "" : bean.getBackground());
                        tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
                        // A null description leaves just the "简介：" label.
                        tvDes.setText("简介：" + (bean.getDes() == null ? "" : bean.getDes()));
                        ratingBar.setRating(bean.getScore());
                        tvAttentionCount.setText(bean.getFollow());
                        tvFansCount.setText(bean.getFans());
                        // A null collect count is shown as "(0)"; "12" becomes "(12)".
                        tvCollectCount.setText("(" + (bean.getCollect() == null ? "0" : bean.getCollect()) + ")");
                        // Stores the new nickname, mobile and head image for ac.memid before the
                        // IM user info is refreshed below.
                        ac.saveCommonInfo(ac.memid, bean.getNickname(), bean.getMobile(), bean.getHeadimage());
                        // Each count gets its unit, for example 5 dynamics become "5条"; articles
                        // use "篇" and thumbs use "个".
                        tvDyCount.setText(bean.getDynamic() + "条");
                        tvQuCount.setText(bean.getProblem() + "条");
                        tvArCount.setText(bean.getArticle() + "篇");
                        tvComCount.setText(bean.getComment() + "条");
                        tvZanCount.setText(bean.getThumbs() + "个");
                        // The badge is hidden only when the count string is "0" and shown for any
                        // other value; a null count leaves its visibility as it was.
                        if (bean.getQuestion_number() != null)
                            if (bean.getQuestion_number().equals("0"))
                                ivAttIn.setVisibility(View.GONE);
                            else
                                ivAttIn.setVisibility(View.VISIBLE);
                        if (bean.getNews_number() != null)
                            if (bean.getNews_number().equals("0"))
                                ivMesIn.setVisibility(View.GONE);
                            else
                                ivMesIn.setVisibility(View.VISIBLE);
                        // For type "1" or "2", stores it in ac.userType and asks MainActivity to
                        // show fragment 4; a null or other type does nothing. The host activity
                        // must be a MainActivity for the cast to work.
                        String type = bean.getType();
                        if (type != null)
                            if (type.equals("1")) {
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null) {
                                    ac.userType = "1";
                                    activity.doShowFragment(4);
                                }
                            } else if (type.equals("2")) {
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null) {
                                    ac.userType = "2";
                                    activity.doShowFragment(4);
                                }
                            }
                        // A new adapter is built for each reply, then the scroll view returns to
                        // the top.
                        if (bean.getWorks() != null) {
                            innerGridView.setAdapter(new AdapterDesignerPortfolio(bean.getWorks(), _activity, ac));
                            scrollView.smoothScrollTo(0, 0);
                        }
                        // Passes the five shares; initPieChartViewDatas drops any that are zero.
                        initPieChartViewDatas(bean.getDynamic_percent(), bean.getProblem_percent(), bean.getArticle_percent(), bean.getComment_percent(), bean.getThumbs_percent());

                        //刷新用户信息
                        SealAppContext.getInstance().setUserInfo(ac.memid, new UserInfo(ac.memid, ac.username, Uri.parse(ac.avatar)));
                        // The provider answers only for ac.memid, building the info from the
                        // current ac values on each call, and returns null for any other id; true
                        // asks RongIM to cache what it returns.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String userId) {
                                if (ac.memid.equals(userId)) {
                                    return new UserInfo(ac.memid, ac.username, Uri.parse(ac.avatar));
                                }
                                return null;
                            }
                        }, true);
                    }
                } else if (tag.equals("modify")) {
                    // A background upload succeeded, so the page is loaded again to show the new
                    // image.
                    RxToast.success(_activity, "修改成功").show();
                    AppUtil.getApiClient(ac).myDesignPage(callback);
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }

        }


        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // A network failure only shows a toast; nothing is reloaded.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            // A reply that could not be parsed also only shows a toast.
            RxToast.error(_activity, "数据异常").show();
        }
    };


    /**
     * Every id listed in the annotation is routed to this one switch.
     */
    @OnClick({R.id.ivHead, R.id.ivBackground, R.id.llFavorites, R.id.tvReadMore, R.id.llDynamics, R.id.llQuestion, R.id.llArticles, R.id.llCommentaries, R.id.llZan, R.id.ivSetting, R.id.llFansCount, R.id.llAttentionCount, R.id.llAttentionQuestion, R.id.llMessage, R.id.llRecentBrowse, R.id.btnReleaseNew})
    public void onViewClicked(View view) {
        // Only the list screens fill the bundle, each with "uid" set to the user's own memid.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivHead:
                UIHelper.jump(_activity, ActivityPersonalData.class);
                break;
            case R.id.ivBackground:
                // The background is not opened as a screen; it is replaced through the photo
                // dialog.
                updateBackgroup();
                break;
            case R.id.llFavorites:
                UIHelper.jump(_activity, ActivityFavorites.class);
                break;
            case R.id.tvReadMore:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityAllWorksList.class, bundle);
                break;
            case R.id.llDynamics:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityPostedDynamicsList.class, bundle);
                break;
            case R.id.llQuestion:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityAnswerQuestionsList.class, bundle);
                break;
            case R.id.llArticles:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityPostedArticlesList.class, bundle);
                break;
            case R.id.llCommentaries:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityCommentariesList.class, bundle);
                break;
            case R.id.llZan:
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityThumbUpList.class, bundle);
                break;
            case R.id.ivSetting:
                UIHelper.jump(_activity, ActivitySetting.class);
                break;
            case R.id.llFansCount:
                UIHelper.jump(_activity, ActivityFans.class);
                break;
            case R.id.llAttentionCount:
                UIHelper.jump(_activity, ActivityPayAttentionTo.class);
                break;
            case R.id.llAttentionQuestion:
                UIHelper.jump(_activity, ActivityConcernedProblem.class);
                break;
            case R.id.llMessage:
                UIHelper.jump(_activity, ActivityMessageList.class);
                break;

            case R.id.llRecentBrowse:
                UIHelper.jump(_activity, ActivityBrowsingHistory.class);
                break;
            case R.id.btnReleaseNew:
                //跳转发表，修改作品
                UIHelper.jump(_activity, ActivityReleaseNew.class);
                break;
        }
    }

    /**
     * @param dy      动态占比
     * @param qu      问题
     * @param ar      文章
     * @param com     评论
     * @param zan     点赞
     */
    private void initPieChartViewDatas(float dy, float qu, float ar, float com, float zan) {
        // Three parallel lists, kept the same length: each non-zero share adds one ratio, colour
        // and label at the same index, always in the fixed order articles, thumbs, comments,
        // dynamics, questions. Example: dy=0.5, qu=0, ar=0.25, com=0, zan=0.25 gives ratios [0.25,
        // 0.25, 0.5] with labels 发布文章, 点赞, 发布动态.
        List<Float> mRatios = new ArrayList<>();
        List<String> mDescription = new ArrayList<>();
        List<Integer> mArcColors = new ArrayList<>();
        // Zero shares are left out so they draw no empty arc or label; if all five are zero the
        // chart gets empty lists.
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
        // Taps animate the slice, and the listener below does nothing more.
        pieChart.setCanClickAnimation(true);
        pieChart.setDatas(mRatios, mArcColors, mDescription);
        pieChart.setPieClickListener(new PieChartView.PieClickListener() {
            @Override
            public void perPieClick(Float ratio, Integer i) {

            }
        });
    }


    /**
     * 更换背景
     */
    public void updateBackgroup() {
        // The dialog calls back into listener with the source the user picked.
        DialogChoosePicType dialog = new DialogChoosePicType(_activity);
        dialog.setTypeSelectedListener(listener);
        dialog.show();
    }

    /**
     * Both sources use the same compression and the same kind of target file; only the source and
     * the crop settings differ.
     */
    DialogChoosePicType.onTypeSelectedListener listener = new DialogChoosePicType.onTypeSelectedListener() {
        @Override
        public void onOpenCamera() {
            TakePhoto takePhoto = getTakePhoto();
            CropOptions cropOptions;//裁剪选项
            // Luban compression limits: at most 1920 wide, 1080 high and 512000 bytes.
            LubanOptions option = new LubanOptions.Builder()//这里可以详细配制压缩参数
                    .setMaxHeight(1080)
                    .setMaxWidth(1920)
                    .setMaxSize(512000)
                    .create();
            CompressConfig config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);//是否开启压缩，不压缩传null即可
            // The file is named after the current time in milliseconds, inside a folder under
            // external storage.
            File file = new File(Environment
                    .getExternalStorageDirectory(), "/activity_chooseposition/" + System
                    .currentTimeMillis() + ".jpg");
            // The folder is created the first time so the capture can be written.
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            // Camera crop uses an aspect of 2:1 and an output of 400×200.
            cropOptions = new CropOptions.Builder().setAspectX(2).setAspectY(1).setOutputX(400).setOutputY(200).create();
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }

        @Override
        public void onOpenPic() {
            TakePhoto takePhoto = getTakePhoto();
            CropOptions cropOptions;
            LubanOptions option = new LubanOptions.Builder()//这里可以详细配制压缩参数
                    .setMaxHeight(1080)
                    .setMaxWidth(1920)
                    .setMaxSize(512000)
                    .create();
            CompressConfig config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);//是否开启压缩，不压缩传null即可
            File file = new File(Environment
                    .getExternalStorageDirectory(), "/activity_chooseposition/" + System
                    .currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            // An aspect of 400:200 is the same 2:1 ratio as the camera crop, again with a 400×200
            // output.
            cropOptions = new CropOptions.Builder().setAspectX(400).setAspectY(200).setOutputX(400).setOutputY(200).create();
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    };

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads only when compression reported a path other than "".
        if(!"".equals(result.getImage().getCompressPath())){
            // The compressed file is sent as the only non-empty field of modify; its reply reaches
            // callback with the tag "modify".
            AppUtil.getApiClient(ac).modify("", "", null,
                    new File(result.getImage().getCompressPath()), "", "", "", callback); //更换背景
        }
    }
}
