/*
 * Builds a forward of an existing post. onCreate fills the screen from the launch bundle: the
 * forwarded post's id, its author's nickname and head image, and its title. The right topbar
 * button sends the typed words to publish along with that id, but only for a logged-in user;
 * anyone else gets the login prompt instead. The shared callback shows a loading dialog while the
 * request runs. An OK reply toasts, sets RESULT_OK and closes, while any other outcome toasts an
 * error and keeps the screen open.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 转发：一条带 forward_id 的动态，发布后它出现在原圈子的转发列表（detailForword）里
 */
public class ActivityForwarding extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Stays empty when no bundle arrives, and publish is then called with an empty forward id.
     */
    String forward_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding);
        ButterKnife.bind(this);
        topbar.setTitle("转发");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("转发", listener);
        // The bundle is read only after setContentView and ButterKnife.bind, because the views it
        // fills must already be bound.
        if (mBundle != null) {
            forward_id = mBundle.getString("forward_id", "");
            tvName.setText(mBundle.getString("nickName", ""));
            tvTitle.setText(mBundle.getString("title", ""));
            ac.setImage(ivHead, mBundle.getString("ivHead", ""));
        }
    }

    /**
     * This is a field initializer, so the listener already exists when onCreate passes it to
     * setRightText.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ac.isLogin()) {
                ac.infoLogin();
                return;
            }
            // Trimmed, so text made only of spaces counts as empty and is replaced by the default
            // word.
            String content = etContent.getText().toString().trim();
            // A forward without words still says what it is.
            AppUtil.getApiClient(ac).publish(ac.memid, "1", content.equals("") ? "转发" : content,
                    "", "", null, "", forward_id, "", callback);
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
            // A reply that is not OK shows the server's own message and leaves the screen open, so
            // the user can send again.
            if (res.isOK()) {
                RxToast.success(_activity, "转发成功").show();
                // The details screens refresh their forward list only for a result with data.
                setResult(RESULT_OK, new Intent());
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
