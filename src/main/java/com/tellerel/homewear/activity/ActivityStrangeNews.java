/*
 * Lets the user write a private message to the user whose id comes in the "uid" extra. The send
 * button on the top bar reads the trimmed text and refuses it when empty; otherwise it passes uid
 * and text to sendLetter. One callback then shows or hides the loading dialog. On success it
 * toasts and closes the screen; otherwise it toasts the server's message, a network error or a
 * parse error.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

/**
 * 给非好友写私信，对方 id 在 "uid"。
 */
public class ActivityStrangeNews extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Stays empty when the screen opens without extras. It is read only when send is pressed,
     * which is after onCreate has filled it.
     */
    String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strangenews);
        ButterKnife.bind(this);
        topbar.setTitle("私信");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setRightText("发送", listener);
        if (mBundle != null) {
            uid = mBundle.getString("uid");
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = etContent.getText().toString().trim();
            // Whitespace-only input trims to "", so text like "   " is rejected here and no
            // request is sent.
            if (content.equals("")) {
                RxToast.error(_activity, "请输入私信内容").show();
            } else {
                AppUtil.getApiClient(ac).sendLetter(uid, content, callback);
            }
        }
    };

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
            // A reply that arrives but is not OK keeps the screen open with the typed text intact,
            // so the user can try again.
            if (res.isOK()) {
                RxToast.success(_activity, "发送成功").show();
                finish();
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
}
