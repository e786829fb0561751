package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.os.Handler;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.RefreshTokenBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;

/**
 * 启动页
 */

public class ActivityStartPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        init();
        autoLogin();
    }

    private Handler handler;

    private void init() {
        // The Handler is created on the main thread, so the jump runs on the UI thread after 3000
        // ms. Finishing keeps Back from returning to this page; leaving first cancels the jump.
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.jump(ActivityStartPage.this._activity,ActivityLogin.class);
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs only when logged in with a non-empty saved refresh token. On success it renews the
     * stored session with the new tokens. Failures are ignored.
     */
    private void autoLogin(){
        // A password kept by an earlier version is dropped.
        ac.setProperty("loginPass", null);
        final String refreshToken=ac.getProperty("refresh_token");
        if(ac.isLogin()&&refreshToken!=null&&!refreshToken.equals("")){
            AppUtil.getApiClient(ac).refreshToken(ac.access_token, refreshToken, new ApiCallback() {
                @Override
                public void onApiStart(String tag) {

                }

                @Override
                public void onApiLoading(long count, long current, String tag) {

                }

                @Override
                public void onApiSuccess(NetResult res, String tag) {
                    if (res.isOK()) {
                        RefreshTokenBean bean = (RefreshTokenBean) res;
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0).getUser() != null) {
                            // Appending "000" scales the timestamp by 1000 as a string, e.g.
                            // 1500000000 becomes "1500000000000".
                            ac.saveUserInfo(bean.getData().get(0).getUser().getUserId(), bean.getData().get(0).getUser().getUsername(), bean.getData().get(0).getAccess_token(), bean.getData().get(0).getRefresh_token(), bean.getData().get(0).getTimestamp() + "000");
                            ac.saveAvatar(bean.getData().get(0).getUser().getAvatar());
                        }
                    }
                }

                @Override
                public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

                }

                @Override
                public void onParseError(String tag) {

                }
            });
        }
    }


}
