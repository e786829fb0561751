package com.dravilio.base.widget.pulltorefresh.listviewhelper;

/**
 * Loads a list page by page; called on a worker thread.
 */
public interface IDataSource<DATA> {

    DATA refresh() throws Exception;

    DATA loadMore() throws Exception;

    boolean hasMore();
}
