// Replacement for RxTools' RxToast, written from this app's calls: plain android Toasts.
package com.vondear.rxtools.view;

import android.content.Context;
import android.widget.Toast;

import com.vondear.rxtools.RxUtils;

public class RxToast extends Toast {
    private final Toast toast;

    private RxToast(Context context, String text) {
        super(context);
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void show() {
        toast.show();
    }

    /**
     * All three kinds give one plain short toast; RxTools colours each and adds an icon.
     */
    public static RxToast success(Context context, String text) {
        return new RxToast(context, text);
    }

    public static RxToast error(Context context, String text) {
        return new RxToast(context, text);
    }

    public static RxToast info(Context context, String text) {
        return new RxToast(context, text);
    }

    public static void success(String text) {
        success(RxUtils.getContext(), text).show();
    }

    public static void error(String text) {
        error(RxUtils.getContext(), text).show();
    }

    public static void normal(String text) {
        info(RxUtils.getContext(), text).show();
    }
}
