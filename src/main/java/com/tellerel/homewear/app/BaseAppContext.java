/*
 * Application class that installs MultiDex and then starts the API, RxTools, RongIM, sharing and
 * the IM info providers, in that order.
 */
package com.tellerel.homewear.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.tellerel.homewear.utils.ShareUtil;
import com.dravilio.base.app.AppContext;
import com.vondear.rxtools.RxUtils;

import io.rong.imkit.RongIM;

public class BaseAppContext extends AppContext{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load during initialisation.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HomeApi.init(this);
        //初始化RxTools
        RxUtils.init(this);
        /**
         * 融云初始化
         * */
        RongIM.init(this);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //初始化分享
        ShareUtil.init();
        // Comes after RongIM.init because its constructor registers providers with RongIM.
        SealAppContext.init(this);    // 初始化
    }
}
