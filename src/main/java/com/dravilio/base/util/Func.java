/*
 * Converts dp to pixels, rounding to the nearest whole pixel; for example, 5 dp at density 1.5
 * gives 8.
 */
package com.dravilio.base.util;

import android.content.Context;

public class Func {

    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
