package com.tellerel.homewear.utils.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around the tags of a flow layout: half the space on every side, so neighbouring tags
 * end up the full space apart.
 */
public class FlowItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FlowItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
