/*
 * Supplies a ListView created in code, ignoring the attributes, and tells the base class when that
 * list rests at its very top or bottom.
 */
package com.dravilio.base.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull to refresh around a plain ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = getRefreshableView();
        // An empty list counts as the top. Otherwise, item 0 must be visible with its top not
        // above the top padding, so the list is not scrolled at all.
        return lv.getChildCount() == 0
                || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = getRefreshableView();
        // This mirrors the top test: the last adapter item is visible and its bottom lies within
        // the height minus the bottom padding.
        return lv.getChildCount() == 0 || lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }
}
