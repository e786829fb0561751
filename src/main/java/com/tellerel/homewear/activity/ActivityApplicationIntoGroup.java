/*
 * Form that sends an application to join a group. It is prefilled with values from ac and a remark
 * beginning "我是" followed by the name. The top bar's send button runs listener, which checks the
 * remark and calls applyForGroup with group_id from the bundle. callback hides the loading dialog
 * on every outcome and closes the screen only when the server accepts.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

/**
 * @Description 申请进群
 */
public class ActivityApplicationIntoGroup extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvID)
    TextView tvID;
    @BindView(R.id.etRemark)
    EditText etRemark;
    /**
     * Stays "" without a bundle; Bundle.getString returns null when the bundle lacks the key, and
     * that value is sent as it is.
     */
    String group_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicationinto_group);
        ButterKnife.bind(this);

        topbar.setTitle("申请进群");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("发送", listener);
        // Null values from ac are replaced by "" so the views and the image loader never get null.
        ac.setImage(ivHead, ac.avatar == null ? "" : ac.avatar);
        tvName.setText(ac.username == null ? "" : ac.username);
        tvID.setText(ac.phone == null ? "" : ac.phone);
        etRemark.setText("我是" + (ac.username == null ? "" : ac.username));
        if (mBundle!=null){
            group_id = mBundle.getString("group_id");
        }
    }


    /**
     * Attached as the top bar's send action in onCreate.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A remark that is blank after trimming is rejected. The untrimmed text is what gets
            // sent, and the screen closes once the server has taken the application.
            if(etRemark.getText().toString().trim().equals("")){
                RxToast.error(_activity,"请填写验证信息").show();
            }else{
                AppUtil.getApiClient(ac).applyForGroup(group_id,etRemark.getText().toString(),callback);
            }
        }
    };

    /**
     * 网络请求
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {showLoadingDlg();}

        @Override
        public void onApiLoading(long count, long current, String tag) { showLoadingDlg(); }

        @Override
        public void onApiSuccess(NetResult netResult, String tag) {
            hideLoadingDlg();
            // Only an OK result closes the screen; any other result shows an error toast and
            // leaves the form open for another try.
            if(netResult.isOK()){
                RxToast.success(_activity,"申请已发送").show();
                finish();
            }else{
                RxToast.error(_activity,"网络异常").show();
            }
        }

        @Override
        public void onApiFailure(Throwable throwable, int errorNo, String strMsg, String tag) {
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
