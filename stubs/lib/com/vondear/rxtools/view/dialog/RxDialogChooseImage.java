// Replacement for RxTools' RxDialogChooseImage, written from this app's calls: 拍照 (request 5001), 从相册选择 (5002), 取消.
package com.vondear.rxtools.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vondear.rxtools.RxPhotoUtils;

public class RxDialogChooseImage extends Dialog {

    /**
     * RxTools also has NO_TITLE, without the title row; here only TITLE exists and the constructor
     * ignores it.
     */
    public enum LayoutType {
        TITLE
    }

    public RxDialogChooseImage(final Activity activity, LayoutType layoutType) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = row(root, "选择图片");
        title.setEnabled(false);
        row(root, "拍照").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoUtils.openCameraImage(activity);
                dismiss();
            }
        });
        row(root, "从相册选择").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoUtils.openLocalImage(activity);
                dismiss();
            }
        });
        row(root, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    private static TextView row(LinearLayout root, String text) {
        TextView tv = new TextView(root.getContext());
        int pad = (int) (14 * root.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        root.addView(tv, new LinearLayout.LayoutParams(-1, -2));
        return tv;
    }
}
