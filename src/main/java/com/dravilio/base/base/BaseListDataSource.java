package com.dravilio.base.base;

import android.content.Context;

import com.dravilio.base.app.AppContext;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * A paged data source: refresh loads page 1, loadMore the page after the last one loaded.
 * Subclasses load a page and set hasMore.
 */
public abstract class BaseListDataSource implements IDataSource<ArrayList> {

    protected Context context;
    protected AppContext ac;
    protected int page;
    protected boolean hasMore = true;

    public BaseListDataSource(Context context) {
        this.context = context;
        this.ac = (AppContext) context.getApplicationContext();
    }

    protected abstract ArrayList load(int page) throws Exception;

    @Override
    public ArrayList refresh() throws Exception {
        hasMore = true;
        return loadPage(1);
    }

    @Override
    public ArrayList loadMore() throws Exception {
        return loadPage(page + 1);
    }

    private ArrayList loadPage(int p) throws Exception {
        ArrayList data = load(p);
        page = p;
        return data;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
