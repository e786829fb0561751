package com.tellerel.homewear.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scroll view. With wrap_content it lays out and
 * measures every row, which LinearLayoutManager's auto-measure already does, so the list shows in
 * full instead of scrolling itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
