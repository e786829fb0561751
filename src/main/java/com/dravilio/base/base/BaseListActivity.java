/*
 * Abstract screen that wires a pull-to-refresh list to a paged data source. onCreate sets the
 * subclass layout, takes the ListView out of the PullToRefreshListView and builds a
 * ListViewHelper, which starts the first refresh. The helper runs each load on a worker thread and
 * posts the result to the main thread. It tags every load with a sequence number so only the
 * latest result is applied. Its loading, more and failed flags decide when paging may continue and
 * what the footer says. Its TplAdapter holds the items and builds each row from the template class
 * by reflection.
 */
package com.dravilio.base.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bishilai.thirdpackage.R;
import com.dravilio.base.util.Func;
import com.dravilio.base.view.BaseTpl;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshBase;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataAdapter;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * A screen with a pull-to-refresh list: the layout must hold a PullToRefreshListView with id
 * pullToRefreshListView; rows are built from getTemplateClass() and filled from getDataSource().
 */
public abstract class BaseListActivity extends BaseActivity {

    protected ListViewHelper listViewHelper;
    protected ListView listView;

    protected abstract int getLayoutId();

    protected abstract IDataSource<ArrayList> getDataSource();

    /**
     * A BaseTpl subclass with a (Context) constructor.
     */
    protected abstract Class getTemplateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        PullToRefreshListView ptr = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // listView must be set before the helper is built, because its constructor adds the
        // footer, adapter and scroll listener to it.
        listView = ptr.getRefreshableView();
        listViewHelper = new ListViewHelper(ptr, getDataSource(), getTemplateClass());
        listViewHelper.refresh();
    }

    /**
     * Called on the main thread when a refresh starts.
     */
    public void onStartRefresh(IDataAdapter adapter) {
    }

    /**
     * Loads on a worker thread and shows the result on the main thread: refresh on demand or by a
     * pull, the next page when the list's end shows (or its footer is tapped) while the data
     * source has more.
     */
    public class ListViewHelper implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {

        private final PullToRefreshListView ptr;
        private final IDataSource<ArrayList> dataSource;
        private final TplAdapter adapter;
        private final TextView footer;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Incremented by each load; a result is applied only if its token still equals seq.
         */
        private int seq;
        /**
         * more starts false, so no page is loaded until a refresh returns a non-empty page with
         * hasMore. failed blocks paging until the footer is tapped or a new load starts.
         */
        private boolean loading, more, failed;

        ListViewHelper(PullToRefreshListView ptr, IDataSource<ArrayList> dataSource, Class tplClass) {
            this.ptr = ptr;
            this.dataSource = dataSource;
            adapter = new TplAdapter(tplClass);
            footer = new TextView(BaseListActivity.this);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            int pad = Func.Dp2Px(BaseListActivity.this, 12);
            footer.setPadding(0, pad, 0, pad);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing failed first lets loadMore pass its guard; an empty list retries
                    // with a refresh instead.
                    failed = false;
                    if (adapter.isEmpty()) {
                        refresh();
                    } else {
                        loadMore();
                    }
                }
            });
            // The footer is added before setAdapter, which older ListView versions require. It is
            // not selectable, so only its own click listener reacts to it.
            listView.addFooterView(footer, null, false);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            ptr.setOnRefreshListener(this);
        }

        public void refresh() {
            load(true);
        }

        public BaseAdapter getAdapter() {
            return adapter;
        }

        private void loadMore() {
            // Refresh has no such guard: it may start while another load runs, which makes that
            // load's result stale.
            if (!loading && more && !failed) {
                load(false);
            }
        }

        private void load(final boolean isRefresh) {
            // Example: a load-more gets token 3, then a pull refresh gets token 4. When 3
            // finishes, onLoaded sees 3 != 4 and drops it, and loading stays true until 4 arrives.
            final int token = ++seq;
            loading = true;
            failed = false;
            if (isRefresh) {
                onStartRefresh(adapter);
                ptr.setRefreshing(true);
            }
            footer.setText("加载中...");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList data = null;
                    boolean hasMore = false;
                    // one load at a time per data source
                    synchronized (dataSource) {
                        try {
                            // An exception leaves data null, which onLoaded treats as a failure;
                            // hasMore is then false but goes unused.
                            data = isRefresh ? dataSource.refresh() : dataSource.loadMore();
                            hasMore = dataSource.hasMore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final ArrayList result = data;
                    final boolean resultHasMore = hasMore;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(token, isRefresh, result, resultHasMore);
                        }
                    });
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        private void onLoaded(int token, boolean isRefresh, ArrayList data, boolean hasMore) {
            // A stale result changes nothing, not even the refresh indicator, which the newer load
            // clears when it lands.
            if (token != seq) {
                return;
            }
            loading = false;
            ptr.setRefreshing(false);
            // On failure the adapter and more keep their old values, so the existing rows stay
            // visible.
            failed = data == null;
            if (data != null) {
                adapter.notifyDataChanged(data, isRefresh);
                // An empty page ends paging even if the source still reports more.
                more = hasMore && !data.isEmpty();
            }
            // Footer text is chosen in order: failure first, then more available, then empty list,
            // then end of list.
            footer.setText(failed ? "加载失败，点击重试" : more ? "加载更多"
                    : adapter.isEmpty() ? "暂无数据" : "没有更多了");
        }

        @Override
        public void onPullDownToRefresh() {
            refresh();
        }

        @Override
        public void onPullUpToRefresh() {
            loadMore();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 12 with 9 visible and 21 in total gives 21 >= 21, so the
            // end is on screen. loadMore's own guards stop repeated loads while the user keeps
            // scrolling.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadMore();
            }
        }

        private class TplAdapter extends BaseAdapter implements IDataAdapter<ArrayList> {

            private final ArrayList items = new ArrayList();
            private final Class tplClass;

            TplAdapter(Class tplClass) {
                this.tplClass = tplClass;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void notifyDataChanged(ArrayList data, boolean isRefresh) {
                // A refresh replaces the items; a page load appends to them.
                if (isRefresh) {
                    items.clear();
                }
                items.addAll(data);
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is; only missing rows are constructed.
                BaseTpl tpl = (BaseTpl) convertView;
                if (tpl == null) {
                    try {
                        // The template needs a public (Context) constructor. A missing or failing
                        // constructor becomes a RuntimeException thrown out of getView.
                        tpl = (BaseTpl) tplClass.getConstructor(Context.class).newInstance(BaseListActivity.this);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                // The helper and the bean are set on every bind, so a reused row shows its new
                // item.
                tpl.setListViewHelper(ListViewHelper.this);
                tpl.setBean(items.get(position), position);
                return tpl;
            }
        }
    }
}
