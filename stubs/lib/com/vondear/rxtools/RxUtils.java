// Replacement for RxTools' RxUtils, written from this app's calls: keeps the application context.
package com.vondear.rxtools;

import android.content.Context;

public class RxUtils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }
}
