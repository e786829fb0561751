/*
 * Shows one design work, fetched by the id in the launch bundle, and lets the user collect it or
 * like it. One callback handles three request tags. "designWorks" fills the image, text, counts
 * and the two flags. "collectWorks" and "worksThumb" show a toast and then request "designWorks"
 * again, so counts and flags come from the server. A tap on either checkbox sends the opposite of
 * the held flag, so collect and isThumb describe the last loaded state, not the box the user just
 * toggled. Tapping the image or the text shows or hides the text.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DesignWorksBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

public class ActivityPictureOn extends BaseActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tvContent)
    TextView tvContent;
    private static final String BUNDLE_POSITION = "position";
    @BindView(R.id.tvCommentaries)
    TextView tvCommentaries;
    @BindView(R.id.cbZanCount)
    CheckBox cbZanCount;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    private int position;

    private String id;
    private String collect = "0";//是否收藏   1是    0否
    private String isThumb = "0";//是否点赞   1是    0否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictureon);
        ButterKnife.bind(this);
        tvContent.setMovementMethod(new ScrollingMovementMethod()); //设置内容滚动

        // A position saved by an earlier instance is restored only when its key is present;
        // otherwise it stays 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_POSITION)) {
            position = savedInstanceState.getInt(BUNDLE_POSITION);
        }

        if (mBundle != null) {
            id = mBundle.getString("id");
        }
        // Loading starts at once, and the views stay empty until the designWorks reply arrives.
        AppUtil.getApiClient(ac).designWorks(id, callback);

    }

    private void initialiseImage() {
    }

    ApiCallback callback = new ApiCallback() {

        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            // Progress updates call showLoadingDlg again, so the dialog stays up for the whole
            // request.
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("designWorks")) {

                    // For this tag the result is cast to DesignWorksBean, and only the first
                    // element of its data list is shown. An empty list leaves the views as they
                    // were.
                    DesignWorksBean bean = (DesignWorksBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                        // Missing fields become empty text rather than null.
                        ac.setImage(imageView, bean.getData().get(0).getImages() == null ? "" : bean.getData().get(0).getImages());

                        tvContent.setText(bean.getData().get(0).getContent() == null ? "" : bean.getData().get(0).getContent());
                        tvCommentaries.setText(bean.getData().get(0).getComment_num() == null ? "" : bean.getData().get(0).getComment_num());
                        cbZanCount.setText(bean.getData().get(0).getThumbs_num() == null ? "" : bean.getData().get(0).getThumbs_num());

                        // Both flags are replaced only by this reload. "0" means no, and any other
                        // value is shown as checked; a missing flag counts as "0".
                        collect = bean.getData().get(0).getCollect() == null ? "0" : bean.getData().get(0).getCollect();
                        isThumb = bean.getData().get(0).getStatus() == null ? "0" : bean.getData().get(0).getStatus();

                        if (collect.equals("0")) {
                            checkbox.setChecked(false);
                        } else {
                            checkbox.setChecked(true);
                        }

                        if (isThumb.equals("0")) {
                            cbZanCount.setChecked(false);
                        } else {
                            cbZanCount.setChecked(true);
                        }


                    }

                } else if (tag.equals("collectWorks")) {
                    // collect still holds its value from before the request. So "0" here means the
                    // work was not collected and the "1" just sent has collected it. For example,
                    // collect "0" gives "收藏成功", and the reload then sets collect to the new server
                    // flag.
                    if (collect.equals("0")) {
                        RxToast.success(_activity, "收藏成功").show();
                    } else {
                        RxToast.success(_activity, "取消收藏").show();

                    }
                    // The reload is what updates collect and the counts; without it, the next tap
                    // would send the same value again.
                    AppUtil.getApiClient(ac).designWorks(id, callback);
                } else if (tag.equals("worksThumb")) {

                    // Works like the collect branch: isThumb "0" means the "1" sent was a like, so
                    // "点赞成功" shows before the reload refreshes isThumb and the like count.
                    if (isThumb.equals("0")) {
                        RxToast.success(_activity, "点赞成功").show();
                    } else {
                        RxToast.success(_activity, "取消点赞").show();
                    }
                    AppUtil.getApiClient(ac).designWorks(id, callback);

                }

            } else {
                // A reply that is not OK from any of the three requests lands here, and its server
                // message is shown.
                RxToast.error(_activity, res.getMessage()).show();
                // A refused toggle leaves the server as it was, so the tapped box goes back.
                checkbox.setChecked(!collect.equals("0"));
                cbZanCount.setChecked(!isThumb.equals("0"));
            }
        }

        // A failed request leaves the server as it was, so the tapped box goes back to the
        // flags still held. Parse errors only close the dialog.
        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
            checkbox.setChecked(!collect.equals("0"));
            cbZanCount.setChecked(!isThumb.equals("0"));
        }

        @Override
        public void onParseError(String tag) {

            hideLoadingDlg();
        }
    };


    @OnClick({R.id.checkbox, R.id.tvCommentaries, R.id.ivBack, R.id.tvContent, R.id.imageView,R.id.cbZanCount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // The tap has already flipped the checkbox on screen. The request sends "1" when
                // collect is "0" and "0" otherwise. The box is then set from the flag by the
                // reload or by the error handlers.
                if (collect != null) {

                    if (collect.equals("0")) {
                        AppUtil.getApiClient(ac).collectWorks(id, "1", callback);
                    } else {
                        AppUtil.getApiClient(ac).collectWorks(id, "0", callback);

                    }
                }
                break;
            case R.id.tvCommentaries:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                // Opens the comment list for the same work id.
                UIHelper.jump(_activity, ActivityWorksCommentList.class, bundle);
                break;
            case R.id.ivBack:
                finish();
                break;

            case R.id.tvContent:
                //切换内容显示
                if (tvContent.getVisibility() == View.VISIBLE) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                }
                break;

            // Tapping the image toggles the text the same way, so the text can be hidden to see
            // the whole image and brought back by a second tap.
            case R.id.imageView:
                if (tvContent.getVisibility() == View.VISIBLE) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.cbZanCount:
                // Likes follow the same toggle rule as collecting: "1" when isThumb is "0",
                // otherwise "0", sent through the worksThumb request.
                if (isThumb != null) {
                    if (isThumb.equals("0")) {
                        AppUtil.getApiClient(ac).worksThumb(id, "1", callback);
                    } else {
                        AppUtil.getApiClient(ac).worksThumb(id, "0", callback);
                    }
                }

                break;
        }
    }
}
