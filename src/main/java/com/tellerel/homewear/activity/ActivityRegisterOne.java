/*
 * Registers a new account from a mobile number, SMS code, nickname, password and an optional
 * avatar. The code request and the registration share one callback, routed by tag: a sent code
 * starts a 60-second lockout of the code button and a successful registration closes the screen.
 * The avatar comes back from ActivityPhotoAlbum under request code 1001 and is kept as a File for
 * the register call.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.util.ArrayList;

/**
 * 注册：手机号收验证码，填昵称、密码和头像后注册，成功后回到登录
 */
public class ActivityRegisterOne extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etNickname)
    EditText etNickname;
    @BindView(R.id.etPassword)
    EditText etPassword;

    /**
     * The picked avatar. It stays null when none is picked, and register then sends no file.
     */
    File headimage;
    /**
     * Kept as a field so onDestroy can cancel a running countdown.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerone);
        ButterKnife.bind(this);
        topbar.setTitle("注册");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }

    @OnClick({R.id.ivHead, R.id.tvGetCode, R.id.btnRegister})
    public void onViewClicked(View view) {
        // Read once up front because both the code request and the registration need the trimmed
        // number.
        String mobile = etMobile.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ivHead:
                // The request code 1001 must match the check in onActivityResult.
                UIHelper.jumpForResult(_activity, ActivityPhotoAlbum.class, 1001);
                break;
            case R.id.tvGetCode:
                if (!RxRegUtils.isMobileExact(mobile)) {
                    RxToast.error(_activity, "请输入正确的手机号").show();
                    break;
                }
                // type "1": a code for registering
                AppUtil.getApiClient(ac).index(mobile, "1", callback);
                break;
            case R.id.btnRegister:
                // Checks run in order and only the first failing one is shown.
                if (!RxRegUtils.isMobileExact(mobile)) {
                    RxToast.error(_activity, "请输入正确的手机号").show();
                } else if (etCode.getText().toString().trim().equals("")) {
                    RxToast.error(_activity, "请输入验证码").show();
                } else if (etNickname.getText().toString().trim().equals("")) {
                    RxToast.error(_activity, "请输入昵称").show();
                } else if (etPassword.getText().toString().length() < 6) {
                    RxToast.error(_activity, "密码不能少于6位").show();
                } else {
                    // The password goes out exactly as typed, while the other text fields are
                    // trimmed.
                    AppUtil.getApiClient(ac).register(mobile, etPassword.getText().toString(),
                            etNickname.getText().toString().trim(), etCode.getText().toString().trim(), headimage, callback);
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
                    // The lockout starts only once the server confirms the code was sent; a failed
                    // request leaves the button usable.
                    startCountDown();
                } else if (tag.equals("register")) {
                    RxToast.success(_activity, "注册成功").show();
                    // Closing returns to the screen that opened registration; nothing is passed
                    // back.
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

    /**
     * The code button stays disabled for 60 s after a code is sent.
     */
    private void startCountDown() {
        tvGetCode.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42500 ms left shows "42秒后重发".
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Re-enabling here is the only way the button comes back after a sent code.
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty album returns leave any earlier avatar in place.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The album may return several pictures; the first one is the avatar.
            ArrayList<String> dataList = data.getStringArrayListExtra("dataList");
            if (dataList != null && dataList.size() > 0) {
                headimage = new File(dataList.get(0));
                // The preview decodes the picture file at its full size.
                ivHead.setImageBitmap(BitmapFactory.decodeFile(dataList.get(0)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating tvGetCode after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
