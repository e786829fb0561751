// Stand-in for Umeng's UMShareAPI: sign-in answers on the main thread, without a platform app, with a fixed account per platform: openid (uid for SINA) "<platform>_openid", screen_name "<label>用户", gender, profile_image_url, province and city.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        String id = platform.name().toLowerCase(Locale.ROOT) + "_openid";
        data.put("openid", id);
        data.put("uid", id);
        data.put("screen_name", platform.getLabel() + "用户");
        data.put("gender", "男");
        data.put("profile_image_url", "");
        data.put("province", "");
        data.put("city", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** No platform app is started, so no result comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
