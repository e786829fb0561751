/*
 * Reserves a gap after each child in getItemOffsets and paints that gap in onDraw. Both take its
 * size from px() and its side from the layout manager's orientation. Colour and height can change
 * after construction, but neither setter requests a redraw or a new layout itself.
 */
package com.tellerel.homewear.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap after every item of a linear list: below each row in a vertical list, to the
 * right of each item in a horizontal one. The height is in dp (1 by default).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();
    /**
     * Gap size in dp; px() converts it again on every call, so the density is read each time.
     */
    private int height = 1;

    public SpaceItemDecoration(Context context) {
        this.context = context;
        // Transparent until setColor is called, so the gap shows whatever lies behind the list.
        paint.setColor(Color.TRANSPARENT);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * dp to pixels with rounding: a height of 1 at density 2.75 gives round(2.75) = 3 px.
     */
    private int px() {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Any layout manager that is not a LinearLayoutManager counts as vertical, so the gap goes
     * below its items.
     */
    private boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (horizontal(parent)) {
            outRect.set(0, 0, px(), 0);
        } else {
            outRect.set(0, 0, 0, px());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = px();
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                // Fills the strip the offset reserved to the right of the child, as tall as the
                // child; the vertical case fills the strip below it, as wide as the child.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
