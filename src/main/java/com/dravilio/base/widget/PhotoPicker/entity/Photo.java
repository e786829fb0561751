package com.dravilio.base.widget.PhotoPicker.entity;

/**
 * A picture of the photo picker, compared by instance.
 */
public class Photo {
}
