/*
 * Application subclass holding process-wide state. The user's identity fields are loaded from the
 * "app_config" SharedPreferences in onCreate. Every save or clear method updates a field and its
 * stored value together, so the two stay in step. The ApiClients registry lets screens fetch a
 * client by its class. The image helper reuses one set of display options built in onCreate, which
 * must run before setImage. Other code reads the public fields directly; for example, isLogin
 * checks memid and access_token.
 */
package com.dravilio.base.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.bishilai.thirdpackage.R;
import com.dravilio.base.api.BaseApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The base Application: the signed-in user (kept in SharedPreferences), saved properties, the
 * registered api clients and image loading.
 */
public class AppContext extends Application {

    private static final String PREFS = "app_config";

    /**
     * memid and access_token are null when signed out, while the other profile fields use ""
     * instead.
     */
    public String memid;
    public String access_token;
    public String username = "";
    public String avatar = "";
    public String phone = "";
    public String userType = "";
    public final ApiClients api = new ApiClients();
    private DisplayImageOptions options;

    public static class ApiClients {
        /**
         * Keyed by each client's runtime class, so adding a second client of the same class
         * replaces the first.
         */
        private final Map<Class<?>, BaseApiClient> clients = new HashMap<Class<?>, BaseApiClient>();

        public void addApiClient(BaseApiClient client) {
            clients.put(client.getClass(), client);
        }

        public <T extends BaseApiClient> T getApiClient(Class<T> cls) {
            // Lookup is by exact class: asking with a superclass of the registered client returns
            // null.
            return cls.cast(clients.get(cls));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader must be initialised before any displayImage call, so this runs at startup.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        SharedPreferences sp = prefs();
        memid = sp.getString("memid", null);
        access_token = sp.getString("access_token", null);
        username = sp.getString("username", "");
        avatar = sp.getString("avatar", "");
        phone = sp.getString("phone", "");
        userType = sp.getString("userType", "");
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getProperty(String key) {
        return prefs().getString(key, null);
    }

    public void setProperty(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory preferences see the value at
        // once.
        prefs().edit().putString(key, value).apply();
    }

    public boolean isLogin() {
        return memid != null && memid.length() > 0 && access_token != null && access_token.length() > 0;
    }

    /**
     * Updates identity and tokens only; phone, avatar and userType keep their values. The refresh
     * token and expiry are stored but not kept in fields.
     */
    public void saveUserInfo(String uid, String name, String accessToken, String refreshToken, String expireMillis) {
        memid = uid;
        username = orEmpty(name);
        access_token = accessToken;
        prefs().edit().putString("memid", uid).putString("username", username)
                .putString("access_token", accessToken).putString("refresh_token", refreshToken)
                .putString("expire", expireMillis).apply();
    }

    /**
     * Leaves access_token untouched, so isLogin still depends on a token saved earlier.
     */
    public void saveCommonInfo(String uid, String nickname, String mobile, String avatar) {
        memid = uid;
        username = orEmpty(nickname);
        phone = orEmpty(mobile);
        this.avatar = orEmpty(avatar);
        prefs().edit().putString("memid", uid).putString("username", username)
                .putString("phone", phone).putString("avatar", this.avatar).apply();
    }

    public void saveAvatar(String avatar) {
        this.avatar = orEmpty(avatar);
        setProperty("avatar", this.avatar);
    }

    public void setUserType(String type) {
        userType = orEmpty(type);
        setProperty("userType", userType);
    }

    public void clearUserInfo() {
        memid = null;
        access_token = null;
        username = "";
        avatar = "";
        phone = "";
        userType = "";
        // Removes only the user keys; other properties saved with setProperty survive sign-out.
        prefs().edit().remove("memid").remove("access_token").remove("refresh_token").remove("expire")
                .remove("username").remove("avatar").remove("phone").remove("userType").apply();
    }

    /**
     * Tells the user to sign in and opens the app's start screen, which leads to the login.
     */
    public void infoLogin() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        // The launch intent may be null, in which case only the toast shows.
        // FLAG_ACTIVITY_NEW_TASK is needed because this starts from the application context, not
        // an activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows the picture at url; a null or empty url shows the layout's own picture, kept from the
     * view's first call.
     */
    public void setImage(ImageView imageView, String url) {
        // The drawable is wrapped in an array so the tag is non-null even when the layout had no
        // drawable. Without that, a later call would capture the downloaded image as the
        // placeholder.
        if (imageView.getTag(R.id.placeholder) == null) {
            imageView.setTag(R.id.placeholder, new Drawable[]{imageView.getDrawable()});
        }
        Drawable placeholder = ((Drawable[]) imageView.getTag(R.id.placeholder))[0];
        // Copies the shared options on each call so every view gets its own empty-url placeholder.
        ImageLoader.getInstance().displayImage(url, imageView,
                new DisplayImageOptions.Builder().cloneFrom(options).showImageForEmptyUri(placeholder).build());
    }
}
