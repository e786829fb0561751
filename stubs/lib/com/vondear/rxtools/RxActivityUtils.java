// Replacement for RxTools' RxActivityUtils, written from this app's calls.
package com.vondear.rxtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RxActivityUtils {

    public static void skipActivityAndFinish(Context context, Class<?> goal) {
        context.startActivity(new Intent(context, goal));
        ((Activity) context).finish();
    }

    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
