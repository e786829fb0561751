// Stand-in for RongCloud IM's PromptPopupDialog: a message with 取消 and 确定, built in code.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PromptPopupDialog {
    private final Context context;
    private final String message;
    private OnPromptButtonClickedListener listener;

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private PromptPopupDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    /** The dialog is built in code; the layout is not used. */
    public PromptPopupDialog setLayoutRes(int resId) {
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onPositiveButtonClicked();
                    }
                })
                .show();
    }
}
