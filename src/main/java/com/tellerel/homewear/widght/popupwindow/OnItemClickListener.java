/*
 * Callback the pop-ups use to report a chosen item's index and text.
 */
package com.tellerel.homewear.widght.popupwindow;

public interface OnItemClickListener {
    void doNext(int index , String content);
}
