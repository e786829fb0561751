/*
 * Static shortcuts for navigation and toasts. Every jump method builds its Intent through one
 * helper that attaches an optional Bundle, then starts the activity normally or for a result.
 */
package com.dravilio.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class UIHelper {

    public static void jump(Activity activity, Class<?> cls) {
        jump(activity, cls, null);
    }

    public static void jump(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(intent(activity, cls, bundle));
    }

    public static void jumpForResult(Activity activity, Class<?> cls, int requestCode) {
        jumpForResult(activity, cls, null, requestCode);
    }

    public static void jumpForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle adds no extras, so the target's getExtras() may return null, which
        // BaseActivity's mBundle allows for.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * A click listener that closes the activity, e.g. for the title bar's back button.
     */
    public static View.OnClickListener finish(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
    }

    /**
     * Shows msg as a short toast using the given context.
     */
    public static void t(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
