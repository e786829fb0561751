/*
 * Shows the settings menu and reloads the user's notification settings from the API each time the
 * screen resumes. The loaded settings object is passed as "bean" to the news, push-message and
 * contact settings screens, so those screens get the latest copy the server returned. The menu can
 * also clear the disk cache, or log out, which clears the stored user, opens the login screen with
 * all other activities closed and logs out of RongIM.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;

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
import com.vondear.rxtools.RxActivityUtils;
import com.vondear.rxtools.RxFileUtils;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;

public class ActivitySetting extends BaseActivity{
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    /**
     * Null until the first getNewsSet call succeeds. A click before then opens the sub-screen
     * without a "bean" extra.
     */
    GetNewsSetBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        topbar.setTitle("设置");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

    }

    @OnClick({R.id.tvNews, R.id.tvPushMessage, R.id.tvContact, R.id.tvClearCache, R.id.btnLoginOut})
    public void onViewClicked(View view) {
        Bundle bundle=new Bundle();
        if(bean!=null){
            bundle.putSerializable("bean",bean);
        }
        switch (view.getId()) {
            case R.id.tvNews:
                // ActivityMessageSet is told by the "news_set" flag which settings to show; the
                // other two screens get only the bean.
                bundle.putString("flag","news_set");
                UIHelper.jump(_activity, ActivityMessageSet.class, bundle);
                break;
            case R.id.tvPushMessage:
                UIHelper.jump(_activity, ActivityPushMessageSet.class, bundle);
                break;
            case R.id.tvContact:
                UIHelper.jump(_activity, ActivityContactSet.class, bundle);
                break;
            case R.id.tvClearCache:
                // A toast appears only when the cache clear reports success; a failure is silent.
                if (RxFileUtils.cleanCustomCache(RxFileUtils.getDiskCacheDir(_activity))) {
                    UIHelper.t(_activity, "清除缓存成功!");
                }
                break;
            case R.id.btnLoginOut:
                // The stored user data is cleared before the login screen starts, so the new
                // screen sees a logged-out state.
                ac.clearUserInfo();
                RxActivityUtils.skipActivityAndFinishAll(_activity, ActivityLogin.class);
                RongIM.getInstance().logout();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so returning from a sub-screen that changed
        // settings loads fresh values.
        AppUtil.getApiClient(ac).getNewsSet(callback);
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
                // A failed response leaves the previous bean in place and shows the server's
                // message.
                bean = (GetNewsSetBean) res;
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
