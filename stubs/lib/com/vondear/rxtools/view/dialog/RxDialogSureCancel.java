// Replacement for RxTools' RxDialogSureCancel, written from this app's calls: a title, a message, 取消 and 确定.
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnSure;
    private final Button btnCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setText("提示");
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnSure = new Button(context);
        btnSure.setText("确定");
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnCancel.setOnClickListener(dismiss);
        btnSure.setOnClickListener(dismiss);
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(tvTitle);
        root.addView(tvContent);
        root.addView(buttons);
        setContentView(root);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setSureListener(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
