package com.dravilio.base.widget.pulltorefresh.listviewhelper;

/**
 * Shows what an IDataSource loaded; a refresh replaces the data, a load-more appends to it.
 */
public interface IDataAdapter<DATA> {

    void notifyDataChanged(DATA data, boolean isRefresh);

    boolean isEmpty();
}
