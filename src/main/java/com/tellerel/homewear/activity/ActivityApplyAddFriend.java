/*
 * Form that sends a friend request to the user whose uid comes from the bundle. It is prefilled
 * with values from ac and a remark beginning "我是". The send button runs listener, which requires a
 * uid and a non-blank remark before calling inviteFriendNotice. callback closes the screen on
 * success and otherwise keeps it open with a toast.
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
 * @Description 申请添加好友
 */
public class ActivityApplyAddFriend extends BaseActivity {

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
     * Each bundle extra falls back to "" when it is missing, so the checks in listener can compare
     * against "" without null checks.
     */
    private String uid = "";
    private String head = "";
    private String nickName = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyaddfriend);
        ButterKnife.bind(this);

        topbar.setTitle("添加好友");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("发送", listener);
        if (mBundle != null) {
            uid = mBundle.getString("uid") == null ? "" : mBundle.getString("uid");
            head = mBundle.getString("head") == null ? "" : mBundle.getString("head");
            nickName = mBundle.getString("nickName") == null ? "" : mBundle.getString("nickName");
            phone = mBundle.getString("phone") == null ? "" : mBundle.getString("phone");
        }

        tvID.setText(ac.phone);
        tvName.setText(ac.username);
        ac.setImage(ivHead, ac.avatar);
        etRemark.setText("我是" + ac.username);
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a uid no request is made; a uid can only come from the bundle.
            if (uid.equals("")) {
                RxToast.error(_activity, "没有要添加的用户").show();
            } else if(etRemark.getText().toString().trim().equals("")){
                RxToast.error(_activity,"请输入验证信息").show();
            } else {
                // The remark is trimmed before sending, so "  hi " goes out as "hi".
                AppUtil.getApiClient(ac).inviteFriendNotice(uid, etRemark.getText().toString().trim(), callback);
            }
        }
    };

    /**
     * 网络请求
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
        public void onApiSuccess(NetResult netResult, String tag) {
            hideLoadingDlg();
            if (netResult.isOK()) {
                RxToast.success(_activity, "发送成功").show();
                finish();
            } else {
                // The server's own message is shown and the form stays open, so the user can edit
                // the remark and resend.
                RxToast.error(_activity, netResult.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable throwable, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            // A response that cannot be parsed also leaves the form open, with a generic
            // data-error toast.
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };
}
