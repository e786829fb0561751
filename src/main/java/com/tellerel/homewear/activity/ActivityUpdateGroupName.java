/*
 * Renames the group whose id comes in the "group_id" extra. The save button on the top bar refuses
 * a blank name and otherwise sends the trimmed name through modifyGroup, filling its other
 * parameters with "" and nulls. The callback sets RESULT_OK and closes on success, or leaves the
 * screen open with an error toast.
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
 * 修改 "group_id" 群的名称；成功时 RESULT_OK，群管理据此重新加载。
 */
public class ActivityUpdateGroupName extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etName)
    EditText etName;
    /**
     * Assigned in onCreate after the save listener is built. The listener reads it only when
     * tapped, so that order does not matter.
     */
    String group_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updategroupname);
        ButterKnife.bind(this);
        topbar.setTitle("修改群名称");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // The trimmed text is both what is checked and what is sent, so surrounding spaces
                // never reach the server.
                if (name.equals("")) {
                    RxToast.error(_activity, "请输入群名称").show();
                } else {
                    AppUtil.getApiClient(ac).modifyGroup(group_id, name, "", null, null, callback);
                }
            }
        });
        if (mBundle != null) {
            group_id = mBundle.getString("group_id");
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
                RxToast.success(_activity, "修改成功").show();
                // Set before finish so the caller receives RESULT_OK; a back press or a failed
                // save leaves the default cancelled result.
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
