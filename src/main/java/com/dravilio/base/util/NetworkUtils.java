/*
 * Static helpers that ask the system ConnectivityManager about the active network: one reports
 * whether it exists and is connected, the other whether it is Wi-Fi.
 */
package com.dravilio.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 网络是否可用
     *
     * @param context
     * @return boolean
     */
    public static boolean hasNetwork(Context context) {
        // Any exception or error, such as a failed service lookup, is caught and logged, and the
        // method then returns false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = manager.getActiveNetworkInfo();
            if (net == null) {
                return false;
            } else {
                // 当前网络是连接的
                if (net.isConnected()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * WIFI连接判断
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        // Nothing is caught here, so a lookup failure reaches the caller; the Wi-Fi check looks
        // only at the type, not at whether it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }


}
