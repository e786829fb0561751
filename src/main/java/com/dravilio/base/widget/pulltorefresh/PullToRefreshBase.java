/*
 * Stacks a hidden header text above a subclass-supplied view that fills the rest of the height,
 * and turns vertical drags into refresh calls. onInterceptTouchEvent notes where each gesture
 * starts and lets events through until checkPull picks a direction. Once a direction is picked, it
 * takes the rest of the gesture, and onTouchEvent updates the header and calls the listener on
 * release. Subclasses decide when their view is at the top or end, and the owner ends a refresh
 * with setRefreshing(false).
 */
package com.dravilio.base.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilio.base.util.Func;
import com.dravilio.base.widget.pulltorefresh.ILoadingLayout.State;

/**
 * A vertical layout of a header text above the refreshable view. Pulling down when the view is
 * at its top (and up at its end, if pull loading is on) past a threshold calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final TextView header;
    private final T refreshableView;
    /**
     * Movement smaller than this distance never starts a pull, so taps and small jitters still
     * reach the child view.
     */
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener listener;
    private boolean pullLoadEnabled = true;
    /**
     * REFRESHING blocks new pulls in checkPull and survives the reset at the end of a gesture.
     */
    private State state = State.NONE;
    /**
     * The y position of the last ACTION_DOWN, recorded during interception, and every dy in
     * onTouchEvent is measured from it.
     */
    private float downY;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise.
     */
    private int pull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        int pad = Func.Dp2Px(context, 12);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 gives the child all the height the header leaves free.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Five times the 12dp padding, that is 60dp; at a density of 2, pad is 24px and the
        // threshold is 120px.
        threshold = pad * 5;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the "refreshing" header.
     */
    public void setRefreshing(boolean refreshing) {
        setState(refreshing ? State.REFRESHING : State.RESET);
    }

    /**
     * Only RESET hides the header, and every other state shows it, with NONE and PULL_TO_REFRESH
     * sharing the pull text.
     */
    private void setState(State state) {
        this.state = state;
        header.setVisibility(state == State.RESET ? GONE : VISIBLE);
        header.setText(state == State.REFRESHING ? "正在刷新..."
                : state == State.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }

    /**
     * A direction is chosen once per gesture, only while none is chosen yet and no refresh is
     * running. With touchSlop 16, a dy of 20 with the view at its top gives 1. A dy of -20 gives
     * -1 only if pull loading is on and the view is at its end.
     */
    private void checkPull(float dy) {
        if (pull == 0 && state != State.REFRESHING) {
            if (dy > touchSlop && isReadyForPullDown()) {
                pull = 1;
            } else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
                pull = -1;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Clearing the direction on each new touch makes every gesture decide afresh.
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkPull(ev.getY() - downY);
        }
        // Returning true takes the remaining events of this gesture away from the child view.
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkPull(dy);
                if (pull == 1) {
                    // Only a pull down changes the header. With a 120px threshold, a dy of 150
                    // shows the release text and a dy of 80 shows the pull text.
                    setState(dy > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A pull down fires only if the last move reached the release state, while a pull
                // up compares the distance at release instead. For example, a dy of -130 against
                // 120 calls onPullUpToRefresh.
                if (listener != null && pull == 1 && state == State.RELEASE_TO_REFRESH) {
                    listener.onPullDownToRefresh();
                } else if (listener != null && pull == -1 && -dy > threshold) {
                    listener.onPullUpToRefresh();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // If the listener switched to REFRESHING during the call above, the header stays
                // visible until setRefreshing(false).
                if (state != State.REFRESHING) {
                    setState(State.RESET);
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }
}
