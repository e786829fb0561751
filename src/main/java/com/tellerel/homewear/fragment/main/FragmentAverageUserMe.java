/*
 * Shows the signed-in ordinary user's own profile page. It fetches the profile through the shared
 * callback, then fills the header, the counters, the red-dot badges and a pie chart, and routes
 * taps to other screens. A fetch runs when the view is created, when the fragment is shown again
 * after being hidden, and when a refresh broadcast arrives. onCreateView must therefore run first,
 * to set ac, _activity and the receiver that onDestroyView later unregisters. Tapping the
 * background starts a pick-and-crop flow whose compressed image takeSuccess uploads; a successful
 * upload reloads the profile.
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
import com.tellerel.homewear.activity.ActivityAnswerQuestionsList;
import com.tellerel.homewear.activity.ActivityApplyCertification;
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
import com.tellerel.homewear.activity.ActivitySetting;
import com.tellerel.homewear.activity.ActivityThumbUpList;
import com.tellerel.homewear.activity.MainActivity;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.MyOrdinaryPageBean;
import com.tellerel.homewear.broadcast.PersonalInfoRefreshBroadCast;
import com.tellerel.homewear.widght.BaseTakePhotoFragment;
import com.tellerel.homewear.widght.DialogChoosePicType;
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
 * 大众用户"我"模块
 */

public class FragmentAverageUserMe extends BaseTakePhotoFragment {


    Unbinder unbinder;
    @BindView(R.id.pieChart)
    PieChartView pieChart;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvAttentionCount)
    TextView tvAttentionCount;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.llAttentionQuestion)
    LinearLayout llAttentionQuestion;

    @BindView(R.id.llFavorites)
    LinearLayout llFavorites;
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
    @BindView(R.id.btnCertification)
    Button btnCertification;
    @BindView(R.id.ivAttIn)
    RoundedImageView ivAttIn;
    @BindView(R.id.ivMesIn)
    RoundedImageView ivMesIn;
    @BindView(R.id.llRecentBrowse)
    LinearLayout llRecentBrowse;
    @BindView(R.id.tvCollectCount)
    TextView tvCollectCount;
    /**
     * Created and registered in onCreateView and unregistered in onDestroyView, so each created
     * view pairs one registration with one unregistration.
     */
    private PersonalInfoRefreshBroadCast personalInfoRefreshBroadCast;

    /**
     * Both are captured in onCreateView: ac is the Application cast to AppContext, and _activity
     * is the host activity. The callback, the click handler, the receiver and the photo flow all
     * use them, so nothing here may run before onCreateView.
     */
    AppContext ac;
    Activity _activity;

    /**
     * User type from the last loaded profile, starting at "0". The certification button branches
     * on "1", "2" or "3"; any other value, including this initial one, makes that tap do nothing.
     */
    private String type = "0";
    /**
     * Shared handler for every request on this screen. The tag separates a profile load
     * ("myOrdinaryPage") from a background upload ("modify"). Results write to the bound views; a
     * profile that arrives after they were unbound is dropped.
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
            // A response whose isOK() is false shows its server message in an error toast,
            // whichever tag it carries.
            if (res.isOK()) {
                if (tag.equals("myOrdinaryPage")) {
                    // The cast relies on the API client delivering a MyOrdinaryPageBean for this
                    // tag.
                    MyOrdinaryPageBean myOrdinaryPageBean = (MyOrdinaryPageBean) res;
                    if (null != myOrdinaryPageBean && null != tvName) {
                        // Only the first data entry is used; a null or empty list leaves every
                        // view as it was.
                        if (null != myOrdinaryPageBean.getData() && myOrdinaryPageBean.getData().size() > 0) {
                            MyOrdinaryPageBean.DataBean dataBean = myOrdinaryPageBean.getData().get(0);
                            type = dataBean.getType();
                            // Types "1" and "2" both record the type in ac.userType and ask
                            // MainActivity for fragment 4, but the rest of this page is still
                            // filled below either way.
                            if ("1".equals(type)) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if (null != mainActivity) {
                                    ac.userType = "1";
                                    mainActivity.doShowFragment(4);
                                }
                            } else if ("2".equals(type)) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if (null != mainActivity) {
                                    ac.userType = "2";
                                    mainActivity.doShowFragment(4);
                                }
                            }
                            // Null image URLs are passed on as empty strings.
                            ac.setImage(ivHead, dataBean.getHeadimage() == null ? "" : dataBean.getHeadimage());
                            ac.setImage(ivBackground, dataBean.getBackground() == null ? "" : dataBean.getBackground());
                            ratingBar.setRating(dataBean.getScore());
                            tvName.setText(dataBean.getNickname() == null ? "" : dataBean.getNickname());
                            tvDes.setText("简介：" + (dataBean.getDes() == null ? "" : dataBean.getDes()));
                            tvAttentionCount.setText(dataBean.getFollow());
                            tvFansCount.setText(dataBean.getFans());
                            // The collect count is wrapped in parentheses, with "(0)" shown when
                            // it is null.
                            tvCollectCount.setText("(" + (dataBean.getCollect() == null ? "0" : dataBean.getCollect()) + ")");
                            //缓存用户信息
                            ac.saveCommonInfo(ac.memid, dataBean.getNickname(), dataBean.getMobile(), dataBean.getHeadimage());
                            // Each counter gets a unit suffix: a dynamic count of 3 shows "3条",
                            // and an article count of 2 shows "2篇".
                            tvDyCount.setText(dataBean.getDynamic() + "条");
                            tvQuCount.setText(dataBean.getProblem() + "条");
                            tvArCount.setText(dataBean.getArticle() + "篇");
                            tvComCount.setText(dataBean.getComment() + "条");
                            tvZanCount.setText(dataBean.getThumbs() + "个");
                            //显示关注问题和消息的红点
                            if (null != dataBean.getQuestion_number()) {
                                if (dataBean.getQuestion_number().equals("0")) {
                                    ivAttIn.setVisibility(View.GONE);
                                } else {
                                    ivAttIn.setVisibility(View.VISIBLE);
                                }
                            }
                            if (null != dataBean.getNews_number()) {
                                if (dataBean.getNews_number().equals("0")) {
                                    ivMesIn.setVisibility(View.GONE);
                                } else {
                                    ivMesIn.setVisibility(View.VISIBLE);
                                }
                            }
                            // The five percentages become pie slices; any that are zero get no
                            // slice at all.
                            initPieChartViewDatas(dataBean.getDynamic_percent(), dataBean.getProblem_percent(),
                                    dataBean.getArticle_percent(), dataBean.getComment_percent(), dataBean.getThumbs_percent());
                            // The chat user entry is built from ac.memid, ac.username and
                            // ac.avatar rather than from dataBean directly.
                            UserInfo userInfo = new UserInfo(ac.memid, ac.username, Uri.parse(ac.avatar));
                            SealAppContext.getInstance().setUserInfo(ac.memid, userInfo);
                            // The provider answers only for the current user's id and returns null
                            // for every other id; it is set again on every successful profile
                            // load.
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String userId) {
                                    if (ac.memid.equals(userId)) {
                                        return new UserInfo(ac.memid, ac.username, Uri.parse(ac.avatar));
                                    } else {
                                        return null;
                                    }
                                }
                            }, true);
                        }
                    }
                } else if (tag.equals("modify")) {
                    // After an upload succeeds the profile is fetched again, so the new image and
                    // data replace the old ones on screen.
                    RxToast.success(_activity, "修改成功").show();
                    AppUtil.getApiClient(ac).myOrdinaryPage(callback);
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Network failures and parse errors show a generic toast for either tag and leave the
            // views untouched.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            RxToast.error(_activity, "数据异常").show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_averageuser_me, container, false);
        unbinder = ButterKnife.bind(this, v);
        // ac and _activity are set before the first request because the callback's toasts and
        // image loading use them.
        ac = (AppContext) getActivity().getApplication();
        _activity = getActivity();
        AppUtil.getApiClient(ac).myOrdinaryPage(callback);
        //收到个人信息刷新广播时重新加载
        personalInfoRefreshBroadCast = new PersonalInfoRefreshBroadCast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Every broadcast matching the filter below triggers a full profile reload.
                AppUtil.getApiClient(ac).myOrdinaryPage(callback);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Only this exact custom action string is matched, so senders must use the same string.
        intentFilter.addAction("android.intent.action.PersonalInfoRefreshBroadCast");
        _activity.registerReceiver(personalInfoRefreshBroadCast, intentFilter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        _activity.unregisterReceiver(personalInfoRefreshBroadCast);
    }

    @OnClick({R.id.ivHead, R.id.ivBackground, R.id.btnCertification, R.id.llFansCount, R.id.ivSetting, R.id.llAttentionQuestion, R.id.llFavorites, R.id.llMessage,
            R.id.pieChart, R.id.llAttentionCount, R.id.llDynamics, R.id.llQuestion, R.id.llArticles, R.id.llCommentaries, R.id.llZan, R.id.llRecentBrowse})
    public void onViewClicked(View view) {
        // One bundle is made per click. Only the lists of the user's own posts, comments and
        // thumbs-up receive it, carrying ac.memid under "uid".
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivHead://头像
                UIHelper.jump(_activity, ActivityPersonalData.class);
                break;
            // A background tap opens the picture-source dialog instead of navigating.
            case R.id.ivBackground:
                updateBackgroup();
                break;
            case R.id.llFavorites://收藏
                UIHelper.jump(_activity, ActivityFavorites.class);
                break;
            case R.id.llDynamics://动态
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityPostedDynamicsList.class, bundle);
                break;
            case R.id.llQuestion://问答
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityAnswerQuestionsList.class, bundle);
                break;
            case R.id.llArticles://文章
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityPostedArticlesList.class, bundle);
                break;
            case R.id.llCommentaries://评论
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityCommentariesList.class, bundle);
                break;
            case R.id.llZan://点赞
                bundle.putString("uid", ac.memid);
                UIHelper.jump(_activity, ActivityThumbUpList.class, bundle);
                break;
            case R.id.ivSetting://设置
                UIHelper.jump(_activity, ActivitySetting.class);
                break;
            case R.id.llFansCount://粉丝
                UIHelper.jump(_activity, ActivityFans.class);
                break;
            case R.id.llAttentionCount://关注
                UIHelper.jump(_activity, ActivityPayAttentionTo.class);
                break;
            case R.id.btnCertification://认证
                // Type "1" opens the certification application. "2" switches to fragment 4 with
                // user type "2". "3" only shows an under-review toast.
                if (null != type) {
                    if (type.equals("1")) {
                        UIHelper.jump(_activity, ActivityApplyCertification.class);
                    } else if (type.equals("2")) {//切换身份
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (null != mainActivity) {
                            ac.userType = "2";
                            mainActivity.doShowFragment(4);
                        }
                    } else if (type.equals("3")) {//认证审核中
                        RxToast.info(_activity, "认证正在审核中...").show();
                    }
                }
                break;
            case R.id.llAttentionQuestion://我关注的问题
                UIHelper.jump(_activity, ActivityConcernedProblem.class);
                break;
            case R.id.llMessage://消息
                UIHelper.jump(_activity, ActivityMessageList.class);
                break;
            case R.id.llRecentBrowse://最近浏览
                UIHelper.jump(_activity, ActivityBrowsingHistory.class);
                break;
        }
    }

    //展示饼图数据
    private void initPieChartViewDatas(float dy, float qu, float ar, float comment, float zan) {
        //饼图块比例
        List<Float> mRatios = new ArrayList<Float>();
        //饼图块文字描述
        List<String> mDescription = new ArrayList<String>();
        //饼图块颜色
        List<Integer> mArcColors = new ArrayList<Integer>();
        // Slices are added in a fixed order: articles, thumbs-up, comments, dynamics, answers. The
        // three lists stay index-aligned because each slice adds to all three together. For
        // example, dy=0.5, qu=0, ar=0.25, comment=0 and zan=0.25 give ratios [0.25, 0.25, 0.5].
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
        if (comment != 0) {
            mRatios.add(comment);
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
        //设置饼图是否支持点击后凸起
        pieChart.setCanClickAnimation(true);
        //初始化数据
        pieChart.setDatas(mRatios, mArcColors, mDescription);
        //饼图块点击监听
        pieChart.setPieClickListener(new PieChartView.PieClickListener() {
            // Slice clicks run the raise animation enabled above but trigger nothing else.
            @Override
            public void perPieClick(Float ratio, Integer index) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the profile each time the fragment becomes visible again after being hidden;
        // hiding it sends no request.
        if (!hidden) {
            AppUtil.getApiClient(ac).myOrdinaryPage(callback);
        }
    }

    /**
     * Opens the source-choice dialog; the camera or gallery choice is handled by listener below.
     */
    public void updateBackgroup() {
        DialogChoosePicType dialogChoosePicType = new DialogChoosePicType(_activity);
        dialogChoosePicType.setTypeSelectedListener(listener);
        dialogChoosePicType.show();
    }

    DialogChoosePicType.onTypeSelectedListener listener = new DialogChoosePicType.onTypeSelectedListener() {
        @Override
        public void onOpenCamera() {
            //设置压缩规则
            final TakePhoto takePhoto = getTakePhoto();
            // The target is a JPEG named by the current time in milliseconds, inside a folder on
            // external storage. The folder is created when missing so the capture has somewhere to
            // be written.
            File file = new File(Environment.getExternalStorageDirectory(), "/activity_chooseposition/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            final Uri imageUri = Uri.fromFile(file);
            // Luban compression limits the image to 1920 wide, 1080 high and 512000 bytes.
            LubanOptions option = new LubanOptions.Builder().setMaxHeight(1080).setMaxWidth(1920).setMaxSize(512000).create();
            CompressConfig config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);
            // The camera photo is cropped to a 2:1 aspect ratio and output at 400×200.
            takePhoto.onPickFromCaptureWithCrop(imageUri, new CropOptions.Builder().setAspectX(2).setAspectY(1).setOutputX(400).setOutputY(200).create());
        }

        @Override
        public void onOpenPic() {
            //设置压缩规则
            final TakePhoto takePhoto = getTakePhoto();
            LubanOptions option = new LubanOptions.Builder().setMaxHeight(1080).setMaxWidth(1920).setMaxSize(512000).create();
            CompressConfig config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);
            // Same timestamped target file as the camera path, created after compression is set up
            // rather than before.
            File file = new File(Environment.getExternalStorageDirectory(), "/activity_chooseposition/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            final Uri imageUri = Uri.fromFile(file);
            // The gallery crop uses aspect 400:200, which is the same 2:1 ratio and 400×200 output
            // as the camera path.
            takePhoto.onPickFromGalleryWithCrop(imageUri, new CropOptions.Builder().setAspectX(400).setAspectY(200).setOutputX(400).setOutputY(200).create());
        }
    };

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads only when the compressed path is not empty. The image goes as the single File
        // argument of modify, with the string arguments empty and one null. The result returns to
        // callback, where the "modify" branch reloads the profile.
        if (!"".equals(result.getImage().getCompressPath())) {
            AppUtil.getApiClient(ac).modify("", "", null, new File(result.getImage().getCompressPath()), "", "", "", callback);
        }
    }
}
