/*
 * Tracks selected photos: count, membership test, toggling one, and clearing all.
 */
package com.dravilio.base.widget.PhotoPicker.event;

import com.dravilio.base.widget.PhotoPicker.entity.Photo;

public interface Selectable {
    int getSelectedItemCount();
    boolean isSelected(Photo photo);
    void toggleSelection(Photo photo);
    void clearSelection();
}
