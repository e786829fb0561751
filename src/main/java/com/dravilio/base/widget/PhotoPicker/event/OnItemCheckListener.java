package com.dravilio.base.widget.PhotoPicker.event;

import com.dravilio.base.widget.PhotoPicker.entity.Photo;

/**
 * Lets the implementation veto a toggle; returning false keeps the photo's current check state.
 */
public interface OnItemCheckListener {
    /**
     * @param position     photo index
     * @param photo
     * @param isCheck      photo check or uncheck
     * @param selectedItem total selected images number
     * @return true :the photo can be check , false : do not change the local check state of photo
     */
    boolean OnItemCheck(int position, Photo photo, final boolean isCheck, final int selectedItem);
}
