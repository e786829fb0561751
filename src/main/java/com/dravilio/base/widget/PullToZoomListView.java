/*
 * A ListView subclass that adds nothing beyond its one-argument constructor.
 */
package com.dravilio.base.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The list inside PullToRefreshZoomListView.
 */
public class PullToZoomListView extends ListView {

    public PullToZoomListView(Context context) {
        super(context);
    }
}
