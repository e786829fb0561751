/*
 * Decides whether an image may still be loaded for a host. The Fragment overload passes its
 * activity on, and a Context is passed to the Activity overload only when it is one. Null or
 * non-Activity hosts give true.
 */
package com.dravilio.base.widget.PhotoPicker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

public class AndroidLifecycleUtils {
    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) return true;
        return canLoadImage(fragment.getActivity());
    }

    public static boolean canLoadImage(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            return canLoadImage((Activity) context);
        }
        return true;
    }

    public static boolean canLoadImage(Activity activity) {
        if (activity == null) return true;
        // isDestroyed exists only from API 17, so older releases rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) return false;
        }
        return !activity.isFinishing();
    }
}
