/*
 * The constructor inflates the layout, binds the three buttons with ButterKnife and places the
 * window. A tap is routed to the listener set by setTypeSelectedListener; cancel and a tap outside
 * only close the dialog.
 */
package com.tellerel.homewear.widght;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;

/**
 * Bottom dialog to choose where a picture comes from: the camera or the album. It closes after
 * any choice.
 */
public class DialogChoosePicType extends Dialog {

    private onTypeSelectedListener typeSelectedListener;

    public DialogChoosePicType(Context context) {
        super(context, R.style.dialog_choose_pic);
        View v = View.inflate(context, R.layout.dialog_choose_pic_type, null);
        setContentView(v);
        ButterKnife.bind(this, v);
        Window w = getWindow();
        // Pins the window to the bottom edge at full screen width.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void setTypeSelectedListener(onTypeSelectedListener listener) {
        this.typeSelectedListener = listener;
    }

    @OnClick({R.id.tvCamera, R.id.tvAlbum, R.id.tvCancel})
    public void onViewClicked(View view) {
        // The dialog closes before the listener runs, and it closes even when no listener is set.
        dismiss();
        if (typeSelectedListener == null) {
            return;
        }
        // tvCancel has no case here, so it only dismisses.
        switch (view.getId()) {
            case R.id.tvCamera:
                typeSelectedListener.onOpenCamera();
                break;
            case R.id.tvAlbum:
                typeSelectedListener.onOpenPic();
                break;
        }
    }

    public interface onTypeSelectedListener {
        void onOpenCamera();

        void onOpenPic();
    }
}
