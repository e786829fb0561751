package com.dravilio.base.widget.pulltorefresh;

public interface ILoadingLayout {
    /**
     * A pull moves through PULL_TO_REFRESH, then RELEASE_TO_REFRESH once far enough, then
     * REFRESHING; RESET means the user is not interacting and NONE is the starting value.
     */
    public enum State {
        /**
         * Initial state
         */
        NONE,

        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh function.
         */
        RESET,

        /**
         * When the UI is in a state which means that the user is actively
         * pulling the Pull-to-Refresh UI down (or up).
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in a state which means the pulling has reached the
         * point where refresh without loosing
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         */
        REFRESHING,

        @Deprecated
        LOADING,

        /**
         * No more data
         */
        NO_MORE_DATA
    }

    public void onPull(float paramFloat);

    /**
     * Size of the layout's content.
     */
    public int getContentSize();

    public State getState();

    public void setState(State state);
}
