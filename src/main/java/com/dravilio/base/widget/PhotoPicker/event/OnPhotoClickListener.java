/*
 * Callback for a photo click, given the view, position and showCamera flag.
 */
package com.dravilio.base.widget.PhotoPicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
