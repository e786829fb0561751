/*
 * Posts an answer to the question whose id comes in the "id" extra. The publish button refuses
 * blank text and otherwise sends the text through commentQu. On success the callback sets
 * RESULT_OK and closes the screen; a failure keeps the screen and the typed text.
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
 * 写回答：问答圈子的评论（commentQu），成功后返回问题详情刷新回答列表
 */
public class ActivityWriteAnswer extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etContent)
    EditText etContent;

    /**
     * Empty when no extra is given; getString with a default turns a missing or null value into ""
     * instead of null.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writeanswer);
        ButterKnife.bind(this);
        topbar.setTitle("写回答");
        // Cancel closes without setting a result, so the caller gets the default cancelled result.
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("发布", listener);
        if (mBundle != null) {
            id = mBundle.getString("id", "");
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (etContent.getText().toString().trim().equals("")) {
                RxToast.error(_activity, "请输入回答内容").show();
            } else {
                // Only the check trims; the text goes out as typed, spaces included.
                AppUtil.getApiClient(ac).commentQu(id, etContent.getText().toString(), callback);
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
            // A non-OK reply shows the server's message and keeps the screen open for another try.
            if (res.isOK()) {
                RxToast.success(_activity, "回答成功").show();
                setResult(RESULT_OK);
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
