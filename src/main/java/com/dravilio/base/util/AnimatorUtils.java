package com.dravilio.base.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {

    /**
     * Shakes the view sideways, e.g. an input left empty.
     */
    public static void onVibrationView(View view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 15, -15, 8, -8, 0)
                .setDuration(500).start();
    }
}
