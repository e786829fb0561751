/*
 * Pull-to-refresh control whose content is a PullToZoomListView. The two readiness overrides
 * decide from the list's adapter and child positions whether a pull down or up may start. Pull-up
 * loading is switched off in the constructor. A scroll listener can be stored, and setMessage
 * attaches a Message to the list as a keyed tag.
 */
package com.dravilio.base.widget.pulltorefresh;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.bishilai.thirdpackage.R;
import com.dravilio.base.widget.PullToZoomListView;

/****************************************************************
 * 以PullToZoomListView为内容的下拉刷新控件
 *
 */
public class PullToRefreshZoomListView extends
        PullToRefreshBase<ListView> {

    /**
     * The same object that createRefreshableView returns, kept as its concrete type; it is null
     * until that method runs.
     */
    private PullToZoomListView mListView;

    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshZoomListView(Context context) {
        this(context, null);
    }

    public PullToRefreshZoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshZoomListView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context,
                                             AttributeSet attrs) {
        PullToZoomListView listView = new PullToZoomListView(context);
        this.mListView = listView;
        this.mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.mListView.setSelector(R.drawable.c_item_selector);
        this.mListView.setDivider(getResources().getDrawable(R.drawable.divider_line));
        this.mListView.setHeaderDividersEnabled(false);
        this.mListView.setFooterDividersEnabled(false);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mScrollListener = onScrollListener;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    /**
     * 判断是否滑动到顶部
     *
     * @return
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = this.mListView.getAdapter();
        // A missing or empty adapter counts as being at the top, so a pull down is allowed.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {

            // With no children the top is taken as 0, which counts as at the top; a first child
            // whose top is not above the list's top edge also counts.
            int mostTop = (this.mListView.getChildCount() > 0) ? this.mListView
                    .getChildAt(0).getTop() : 0;
            if (mostTop >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否滑动到底部
     *
     * @return
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = this.mListView.getAdapter();
        // A missing or empty adapter counts as being at the bottom.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = this.mListView
                    .getLastVisiblePosition();
            // Passes when the last visible position is the last or second-to-last item; for
            // example, with 10 items, lastItemPosition is 9, so 8 or 9 passes.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - this.mListView.getFirstVisiblePosition();
                final int childCount = this.mListView.getChildCount();
                // Turns the adapter position into a child index capped at the last child; for
                // example, first visible 5 and last visible 9 give index 4.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = this.mListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    // Ready only when that child's bottom does not go past the list's bottom
                    // value.
                    return lastVisibleChild.getBottom() <= this.mListView
                            .getBottom();
                }
            }
        }
        return false;
    }


    public void setMessage(Message message){
        // Stores the Message under the listview_msg key so code holding the list can read it back.
        this.mListView.setTag(R.id.listview_msg, message);
    }
}
