/*
 * Holds the WeChat, Sina Weibo and QQ app credentials and registers them with the Umeng social
 * SDK's PlatformConfig when init is called.
 */
package com.tellerel.homewear.utils;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

public class ShareUtil {

    public static String weiboAppId = "YOUR_WEIBO_APP_ID";
    public static String weiboAppSecret = "YOUR_WEIBO_APP_SECRET";

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqAppKEY = "YOUR_QQ_APP_KEY";

    public static String weixinAppId = "YOUR_WEIXIN_APP_ID";
    public static String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";

    /**
     * The fields are public, static and not final, so whatever values they hold at the moment init
     * runs are the ones registered.
     */
    public static void init() {

        PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
        // 微信 appid appsecret
        PlatformConfig.setSinaWeibo(weiboAppId, weiboAppSecret);

        // 新浪微博 appkey appsecret
        PlatformConfig.setQQZone(qqAppId, qqAppKEY);

        // QQ和Qzone appid appkey
        Config.REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

        // 微博回调地址
    }
}
