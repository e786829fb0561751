/*
 * Shows a paged two-column grid of works with pull-to-refresh and three filter popups for style,
 * space and sort. One shared ApiCallback handles every response by tag. Option-list responses
 * replace their list and drop the cached popup. Works-list responses append to dataBeanList and
 * advance page. Picking an option stores the filter text and calls onRefresh. After a delay,
 * onRefresh resets page to 1 and asks again, and the callback clears the old items once that first
 * page arrives. onLoadMoreRequested keeps requesting the current page until dataBeanList holds
 * totalCount items.
 */
package com.tellerel.homewear.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterFragmentFind2;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FindStyleBean;
import com.tellerel.homewear.bean.FindworksListBean;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;
import com.tellerel.homewear.widght.popupwindow.PopFindSort;
import com.tellerel.homewear.widght.popupwindow.PopFindSpace;
import com.tellerel.homewear.widght.popupwindow.PopFindStyle;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseFragment;
import com.dravilio.base.bean.NetResult;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindDesigners extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tvStyle)
    TextView            tvStyle;
    @BindView(R.id.llStyle)
    LinearLayout        llStyle;
    @BindView(R.id.tvArea)
    TextView            tvArea;
    @BindView(R.id.llArea)
    LinearLayout        llArea;
    @BindView(R.id.tvClass)
    TextView            tvClass;
    @BindView(R.id.llClass)
    LinearLayout        llClass;
    @BindView(R.id.tvSequencing)
    TextView            tvSequencing;
    @BindView(R.id.llSequencing)
    LinearLayout        llSequencing;
    @BindView(R.id.view)
    View                view;
    @BindView(R.id.llTop)
    LinearLayout        llTop;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout  swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView        recyclerView;
    Unbinder            unbinder;
    /**
     * Arrow icons: YT marks the tab whose popup is open, NB marks the other tabs, and YB replaces
     * YT when that popup is dismissed.
     */
    Drawable            drawableRightNB;
    Drawable            drawableRightYB;
    Drawable            drawableRightYT;
    /**
     * These lists are replaced on success, not filled in place, and the popup built from the old
     * list is dropped so that the next one shows the new list.
     */
    List<FindStyleBean.DataBean> styleList     = new ArrayList<>();
    List<FindStyleBean.DataBean> spaceList     = new ArrayList<>();
    List<FindStyleBean.DataBean> sortList     = new ArrayList<>();
    /**
     * Filter values start empty and are sent with every FindworksList request. A popup selection
     * overwrites one of them.
     */
    String style = "";
    String space = "";
    String sort  = "";
    /**
     * The next page to request. Each OK works response adds one, and onRefresh resets it to 1.
     * Example: after the first load it is 2, so the first load-more sends "2".
     */
    int                          page          = 1;
    /**
     * Page size sent as a string with each request; it is the same number 10 given to
     * openLoadMore.
     */
    String                       limit         = "10";
    /**
     * Overwritten by the count in each works response and compared with dataBeanList.size() to
     * decide whether load-more may fetch again.
     */
    int                          totalCount    = 0;
    AdapterFragmentFind2         adapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and added to in place,
     * never reassigned.
     */
    List<FindworksListBean.DataBean.ListBean> dataBeanList = new ArrayList<>();
    PopFindStyle                 popFindStyle;
    PopFindSpace                 popFindSpace;
    PopFindSort                  popFindSort;
    /**
     * Every request in this fragment uses this callback, and the tag string picks which branch
     * handles the result.
     */
    ApiCallback                  callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {

        }

        @Override
        public void onApiLoading(long count, long current, String tag) {

        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            // For any tag, a non-OK result shows the server's message and changes no state.
            if (res.isOK()) {
                if (tag.equals("Findstyle")) {
                    FindStyleBean bean = (FindStyleBean) res;
                    // A null or empty option list keeps the previous list and the previous popup.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        styleList = bean.getData();
                        // Dropping the popup makes the next show build a new one from the new
                        // list.
                        popFindStyle = null;
                    }
                } else if (tag.equals("Findspace")) {
                    FindStyleBean bean = (FindStyleBean) res;
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        spaceList = bean.getData();
                        popFindSpace = null;
                    }
                } else if (tag.equals("Findsorts")) {
                    FindStyleBean bean = (FindStyleBean) res;
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        sortList = bean.getData();
                        popFindSort = null;
                    }
                } else if (tag.equals("FindworksList")) {
                    // A page value of 1 means an initial load or a refresh, so the old items go
                    // before the new ones are added.
                    if (page == 1) {
                        dataBeanList.clear();
                    }
                    // The page advances on every OK works response, even one with no list in it.
                    page++;
                    FindworksListBean listBean = (FindworksListBean) res;
                    if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0 && listBean.getData().get(0).getList() != null) {
                        if (listBean.getData().get(0).getList().size() == 0) {
                            adapter.notifyDataChangedAfterLoadMore(false);
                        }
                        // Example: if count is 25 and this page brings 10, totalCount becomes 25
                        // and the list grows by 10.
                        totalCount = listBean.getData().get(0).getCount();
                        dataBeanList.addAll(listBean.getData().get(0).getList());
                        // Load-more is re-armed once the page has arrived, not when it is asked for.
                        adapter.notifyDataChangedAfterLoadMore(listBean.getData().get(0).getList().size() > 0);
                    }
                    // This runs even when the response had no list, so a cleared page-1 result
                    // still redraws as empty.
                    adapter.notifyDataSetChanged();
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // On failure page is unchanged, so the next load-more or refresh asks for the same
            // page again.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            RxToast.error(_activity, "数据异常").show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finddesigners, container, false);
        unbinder = ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // setCompoundDrawables uses each drawable's own bounds, so the setBounds calls below are
        // needed or the icons would draw at zero size.
        drawableRightYT = getResources().getDrawable(R.drawable.icon_find_cy_t);
        drawableRightYB = getResources().getDrawable(R.drawable.icon_find_cy_b);
        drawableRightNB = getResources().getDrawable(R.drawable.icon_find_cf_b);
        drawableRightYT.setBounds(0, 0, drawableRightYT.getMinimumWidth(), drawableRightYT.getMinimumHeight());
        drawableRightYB.setBounds(0, 0, drawableRightYB.getMinimumWidth(), drawableRightYB.getMinimumHeight());
        drawableRightNB.setBounds(0, 0, drawableRightNB.getMinimumWidth(), drawableRightNB.getMinimumHeight());
        // The initial works request uses page 1 and empty filters. The three option requests fill
        // the lists the popups are built from.
        AppUtil.getApiClient(ac).FindworksList("2", style, space, sort, page + "", limit, callback);
        AppUtil.getApiClient(ac).Findstyle(callback);
        AppUtil.getApiClient(ac).Findspace(callback);
        AppUtil.getApiClient(ac).Findsorts(callback);
        recyclerView.setLayoutManager(new GridLayoutManager(_activity, 2, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterFragmentFind2(dataBeanList, _activity, ac);
        adapter.openLoadAnimation();
        // Turns on load-more with a page size of 10, and registers this fragment to answer it.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // Returning true while refreshing consumes touches, so the grid can't be scrolled or
        // tapped until the refresh ends.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeRefreshLayout.isRefreshing();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.llStyle, R.id.llArea, R.id.llClass, R.id.llSequencing})
    public void onViewClicked(View view) {
        // Each tab shows its popup, gives itself the open arrow and highlight colour, and resets
        // the other two tabs. The llClass case leaves every tab as it is.
        switch (view.getId()) {
            case R.id.llStyle:
                showMenuStyle();
                tvStyle.setCompoundDrawables(null, null, drawableRightYT, null);
                tvArea.setCompoundDrawables(null, null, drawableRightNB, null);
                tvSequencing.setCompoundDrawables(null, null, drawableRightNB, null);
                tvStyle.setTextColor(Color.parseColor("#FC5300"));
                tvArea.setTextColor(Color.parseColor("#686767"));
                tvSequencing.setTextColor(Color.parseColor("#686767"));
                break;
            case R.id.llArea:
                showMenuSpace();
                tvArea.setCompoundDrawables(null, null, drawableRightYT, null);
                tvStyle.setCompoundDrawables(null, null, drawableRightNB, null);
                tvSequencing.setCompoundDrawables(null, null, drawableRightNB, null);
                tvStyle.setTextColor(Color.parseColor("#686767"));
                tvArea.setTextColor(Color.parseColor("#FC5300"));
                tvSequencing.setTextColor(Color.parseColor("#686767"));
                break;
            case R.id.llSequencing:
                showMenuSort();
                tvSequencing.setCompoundDrawables(null, null, drawableRightYT, null);
                tvStyle.setCompoundDrawables(null, null, drawableRightNB, null);
                tvArea.setCompoundDrawables(null, null, drawableRightNB, null);
                tvStyle.setTextColor(Color.parseColor("#686767"));
                tvArea.setTextColor(Color.parseColor("#686767"));
                tvSequencing.setTextColor(Color.parseColor("#FC5300"));
                break;
            case R.id.llClass:
                break;
        }
    }

    private void showMenuStyle() {
        // When the options have not arrived yet, they are fetched again. The popup below is still
        // built now from the empty list; once the fetch succeeds, the callback drops it, so the
        // next open shows the options.
        if (styleList.size() == 0) {
            AppUtil.getApiClient(ac).Findstyle(callback);
        }
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindStyle != null) {
                    popFindStyle.dismiss();
                    // The picked text becomes the style filter, and onRefresh restarts the list
                    // from page 1 with it.
                    style = text;
                    onRefresh();
                }
            }
        };
        // The popup is built once per option list and reused. Only the first call's listener is kept; it reads
        // fields, so later calls behave the same.
        if (popFindStyle == null) {
            popFindStyle = new PopFindStyle(_activity, styleList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
        }
        // The background, outside-touchable and focusable settings together let a tap outside or
        // back close the popup.
        popFindStyle.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popFindStyle.setOutsideTouchable(true);
        popFindStyle.setFocusable(true);
        popFindStyle.showAsDropDown(llTop);
        // The dismiss listener is set again on every show. It switches the arrow to YB but leaves
        // the text colour highlighted.
        popFindStyle.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvStyle.setCompoundDrawables(null, null, drawableRightYB, null);
                view.setVisibility(View.GONE);
            }
        });
        // The overlay view is shown while a popup is open, and each popup's dismiss listener hides
        // it again.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as showMenuStyle, for the space list and filter with the area tab.
     */
    private void showMenuSpace() {
        if (spaceList.size() == 0) {
            AppUtil.getApiClient(ac).Findspace(callback);
        }
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindSpace != null) {
                    popFindSpace.dismiss();
                    space = text;
                    onRefresh();
                }
            }
        };
        if (popFindSpace == null) {
            popFindSpace = new PopFindSpace(_activity, spaceList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
        }
        popFindSpace.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popFindSpace.setFocusable(true);
        popFindSpace.setOutsideTouchable(true);
        popFindSpace.showAsDropDown(llTop);
        popFindSpace.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvArea.setCompoundDrawables(null, null, drawableRightYB, null);
                view.setVisibility(View.GONE);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as showMenuStyle, for the sort list and filter with the sequencing tab.
     */
    private void showMenuSort() {
        if (sortList.size() == 0) {
            AppUtil.getApiClient(ac).Findsorts(callback);
        }
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindSort != null) {
                    popFindSort.dismiss();
                    sort = text;
                    LogUtils.e(sort);
                    onRefresh();
                }
            }
        };
        if (popFindSort == null) {
            popFindSort = new PopFindSort(_activity, sortList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
        }
        popFindSort.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popFindSort.setFocusable(true);
        popFindSort.setOutsideTouchable(true);
        popFindSort.showAsDropDown(llTop);
        popFindSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSequencing.setCompoundDrawables(null, null, drawableRightYB, null);
                view.setVisibility(View.GONE);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Called both by the swipe gesture and by a filter pick. After a 1000 ms delay it resets
     * paging and re-arms load-more before requesting page 1. Old items are cleared only when the
     * response arrives.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                adapter.notifyDataChangedAfterLoadMore(true);
                AppUtil.getApiClient(ac).FindworksList("2", style, space, sort, page + "", limit, callback);
                // The view may have been destroyed during the delay, and unbind leaves this field
                // null.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (dataBeanList.size() >= totalCount) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    // A zero delay still posts the request as a later message, and it reads page
                    // and the filters when it runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.getApiClient(ac).FindworksList("2", style, space, sort, page + "", limit, callback);
                        }
                    }, 0);
                }
            }
        });
    }
}
