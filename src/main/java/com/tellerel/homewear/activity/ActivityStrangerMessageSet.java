/*
 * Shows and changes whether strangers may message the user: tv1 stands for 1 and tv2 for -1. The
 * caller passes the current settings as a serializable "bean", and onCreate marks the row matching
 * its first entry. A click sends the chosen value through strangeNewsSet. On success the callback
 * writes that value back into the same bean and returns it with RESULT_OK, so the caller can show
 * the new setting without reloading.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GetNewsSetBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

/**
 * @Description 陌生人消息设置：1 所有人，-1 不允许任何人（strangeNewsSet）
 */
public class ActivityStrangerMessageSet extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * Null when no "bean" extra was given; every use checks it and its data list first.
     */
    GetNewsSetBean bean;
    /**
     * Set by the click just before the request, so the success callback knows which value the
     * server accepted.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strangermessageset);
        ButterKnife.bind(this);
        topbar.setTitle("陌生人消息设置");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        if (mBundle != null) {
            if (mBundle.getString("title") != null)
                topbar.setTitle(mBundle.getString("title"));
            bean = (GetNewsSetBean) mBundle.getSerializable("bean");
        }
        // The current value is marked and disabled, so it cannot be sent again.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            int value = bean.getData().get(0).getStranger_news_set();
            // Any stored value other than 1 or -1, such as 0, matches neither row, so nothing is
            // marked and both rows stay clickable.
            TextView current = value == 1 ? tv1 : value == -1 ? tv2 : null;
            if (current != null) {
                Drawable drawableIconRight = getResources().getDrawable(R.drawable.icon_gou);
                // Compound drawables need bounds before they are drawn; here the bounds are the
                // drawable's own minimum size.
                drawableIconRight.setBounds(0, 0, drawableIconRight.getMinimumWidth(), drawableIconRight.getMinimumHeight());
                current.setCompoundDrawables(null, null, drawableIconRight, null);
                current.setEnabled(false);
            }
        }
    }

    @OnClick({R.id.tv1, R.id.tv2})
    public void onViewClicked(View view) {
        // Only tv1 and tv2 are bound to this handler, so any id other than tv1 means tv2: a tap on
        // tv2 sends "-1".
        status = view.getId() == R.id.tv1 ? 1 : -1;
        AppUtil.getApiClient(ac).strangeNewsSet(status + "", callback);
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
                RxToast.success(_activity, "设置成功").show();
                // Without a bean the screen still closes after success, but it returns no result
                // data.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    bean.getData().get(0).setStranger_news_set(status);
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                }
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
