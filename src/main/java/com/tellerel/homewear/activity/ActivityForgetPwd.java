/*
 * Resets a password in two steps, with both buttons first requiring a valid mobile number. "获取验证码"
 * requests a code with type "2", and its success disables that button for a 60-second countdown.
 * "确定" checks the code and a password of at least 6 characters, then sends the reset and closes
 * the screen on success. One ApiCallback tells the two replies apart by tag, and onDestroy cancels
 * any running countdown.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.RxRegUtils;
import com.vondear.rxtools.view.RxToast;

/**
 * 忘记密码：手机号收验证码后设置新密码
 */
public class ActivityForgetPwd extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etPassword)
    EditText etPassword;

    /**
     * Created only after a code is sent, and cancelled in onDestroy so its ticks stop touching the
     * button.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        topbar.setTitle("忘记密码");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }

    @OnClick({R.id.tvGetCode, R.id.btnOK})
    public void onViewClicked(View view) {
        // The mobile check runs first, so neither button acts on an invalid number.
        String mobile = etMobile.getText().toString().trim();
        if (!RxRegUtils.isMobileExact(mobile)) {
            RxToast.error(_activity, "请输入正确的手机号").show();
            return;
        }
        switch (view.getId()) {
            case R.id.tvGetCode:
                // type "2": a code for resetting the password
                AppUtil.getApiClient(ac).index(mobile, "2", callback);
                break;
            case R.id.btnOK:
                if (etCode.getText().toString().trim().equals("")) {
                    RxToast.error(_activity, "请输入验证码").show();
                } else if (etPassword.getText().toString().length() < 6) {
                    RxToast.error(_activity, "密码不能少于6位").show();
                } else {
                    AppUtil.getApiClient(ac).forget(mobile, etPassword.getText().toString(),
                            etCode.getText().toString().trim(), callback);
                }
                break;
        }
    }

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
            if (res.isOK()) {
                if (tag.equals("index")) {
                    RxToast.success(_activity, "验证码已发送").show();
                    // The button stays disabled until the countdown's onFinish enables it again.
                    tvGetCode.setEnabled(false);
                    // The countdown lasts 60000 ms and ticks every 1000 ms, with whole seconds
                    // shown, so 45300 ms left shows "45秒后重发".
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                        }

                        @Override
                        public void onFinish() {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                        }
                    }.start();
                } else if (tag.equals("forget")) {
                    RxToast.success(_activity, "密码修改成功").show();
                    // Closing the screen returns the user to whatever opened it.
                    finish();
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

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
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }
}
