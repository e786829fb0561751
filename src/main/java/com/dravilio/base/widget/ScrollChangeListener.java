package com.dravilio.base.widget;

import android.widget.ScrollView;

public interface ScrollChangeListener {
     /**
      * Gets the new horizontal and vertical scroll offsets, then the previous ones.
      */
     public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
}
