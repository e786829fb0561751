/*
 * Reports the item whose id comes in the "id" extra. The screen shows the reported name and title
 * taken from the extras, and the user ticks one or more reasons in llReasons. The submit button
 * collects the checked labels and sends them with the id through report; a logged-out user is sent
 * to login instead. The callback closes the screen on success or toasts the error.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报：选择原因后提交（report）
 */
public class ActivityTipOff extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llReasons)
    LinearLayout llReasons;

    /**
     * Empty when no "id" extra is given; getString with a default turns a missing or null value
     * into "" rather than null.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipoff);
        ButterKnife.bind(this);
        topbar.setTitle("举报");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        if (mBundle != null) {
            id = mBundle.getString("id", "");
            // name and title are null when the caller had not loaded them yet.
            tvName.setText("举报 @" + (mBundle.getString("name") == null ? "" : mBundle.getString("name")));
            tvTitle.setText(mBundle.getString("title") == null ? "" : mBundle.getString("title"));
        }
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        // Every checked reason is sent, one "reason" value each.
        List<String> reason = new ArrayList<>();
        // Every child of llReasons is cast to CheckBox, so the layout may hold nothing else there.
        // The reasons sent are the checkbox labels as shown, in layout order.
        for (int i = 0; i < llReasons.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llReasons.getChildAt(i);
            if (checkBox.isChecked()) {
                reason.add(checkBox.getText().toString());
            }
        }
        // With no box ticked, no request is sent and login is not checked.
        if (reason.size() == 0) {
            RxToast.error(_activity, "请选择举报原因").show();
        } else if (ac.isLogin()) {
            AppUtil.getApiClient(ac).report(id, reason, callback);
        } else {
            ac.infoLogin();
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
                RxToast.success(_activity, "举报成功").show();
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
