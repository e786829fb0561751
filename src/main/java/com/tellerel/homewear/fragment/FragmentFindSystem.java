/*
 * Shows a two-column grid of works that can be filtered by style and space and ordered by a sort
 * option, each picked from a dropdown popup under the top bar. The three option lists and the
 * first page of works are requested when the view is created, and every response comes back
 * through one shared callback that tells them apart by tag. Choosing an option stores its text,
 * and onRefresh then reloads from page 1 after a delay. Scrolling to the end asks for the next
 * page until the loaded count reaches the server's total, and page always holds the number of the
 * next page to request.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterFragmentFind;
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

public class FragmentFindSystem extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //list
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Anchor that all three popups drop down from.
     */
    @BindView(R.id.llTop)
    LinearLayout llTop;
    /**
     * Overlay made visible while a popup is open and hidden again when it is dismissed; the
     * onDismiss listeners and the show methods reach this field, not the local views that share
     * its name.
     */
    @BindView(R.id.view)
    View view;

    @BindView(R.id.llStyle)
    LinearLayout llStyle;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.llClass)
    LinearLayout llClass;
    @BindView(R.id.tvStyle)
    TextView tvStyle;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.llSequencing)
    LinearLayout llSequencing;
    @BindView(R.id.tvSequencing)
    TextView tvSequencing;


    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * The three arrow icons are used by state: YT on the tab whose popup is open, YB on that tab
     * after its popup closes, NB on the other tabs.
     */
    Drawable drawableRightYT;
    Drawable drawableRightYB;
    Drawable drawableRightNB;

    /**
     * Options fill these lists only from a non-empty server response, and each popup gets its list
     * only when it is built.
     */
    List<FindStyleBean.DataBean> styleList = new ArrayList<>();
    List<FindStyleBean.DataBean> spaceList = new ArrayList<>();
    List<FindStyleBean.DataBean> sortList = new ArrayList<>();

    /**
     * These start empty, take the text of the item picked in each popup, and are sent as they are
     * with every list request.
     */
    String style = "";
    String space = "";
    String sort = "";

    /**
     * Next page to request: set back to 1 by onRefresh and raised by one on each successful list
     * response.
     */
    int page = 1;
    /**
     * Same page size as the threshold passed to openLoadMore.
     */
    String limit = "10";

    PopFindStyle popFindStyle;
    PopFindSpace popFindSpace;
    PopFindSort popFindSort;

    /**
     * Total reported by the server; it stays 0 until the first list response arrives.
     */
    int totalCount = 0;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local shadows the overlay field; the field itself is bound by ButterKnife from this
        // layout.
        View view = inflater.inflate(R.layout.fragment_findsystem, container, false);
        unbinder = ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);

        drawableRightYT = getResources().getDrawable(R.drawable.icon_find_cy_t);
        drawableRightYB = getResources().getDrawable(R.drawable.icon_find_cy_b);
        drawableRightNB = getResources().getDrawable(R.drawable.icon_find_cf_b);

        // setCompoundDrawables draws with the drawable's existing bounds, so without these the
        // arrows would have zero size.
        drawableRightYT.setBounds(0, 0, drawableRightYT.getMinimumWidth(), drawableRightYT.getMinimumHeight());
        drawableRightYB.setBounds(0, 0, drawableRightYB.getMinimumWidth(), drawableRightYB.getMinimumHeight());
        drawableRightNB.setBounds(0, 0, drawableRightNB.getMinimumWidth(), drawableRightNB.getMinimumHeight());

        // Page 1 and the three option lists are requested together; their responses may arrive in
        // any order.
        AppUtil.getApiClient(ac).FindworksList("1", style, space, sort, page + "", limit, callback);

        AppUtil.getApiClient(ac).Findstyle(callback);
        AppUtil.getApiClient(ac).Findspace(callback);
        AppUtil.getApiClient(ac).Findsorts(callback);

        recyclerView.setLayoutManager(new GridLayoutManager(_activity, 2, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterFragmentFind(dataBeanList, _activity, ac);

        adapter.openLoadAnimation();
        // The threshold of 10 matches limit, so one full page arms the next load.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeRefreshLayout.isRefreshing(); //刷新时拦截列表触摸
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the callback checks
        // swipeRefreshLayout before using it.
        unbinder.unbind();
    }

    @OnClick({R.id.llStyle, R.id.llArea, R.id.llClass, R.id.llSequencing})
    public void onViewClicked(View view) {
        // Each open tab gets the up arrow and accent colour while the other two get the grey
        // arrow; after the popup closes, the tab keeps its colour and only its arrow changes.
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
            // The class tab has no popup, and tvClass is never restyled.
            case R.id.llClass:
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
        }
    }

    //显示弹出框
    private void showMenuStyle() {
        // The fetch is asynchronous, so this popup still opens with the current empty list; a
        // successful response clears popFindStyle, so the next click builds it again with the
        // options.
        if (styleList.size() == 0) {
            AppUtil.getApiClient(ac).Findstyle(callback);
        }
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindStyle != null) {
                    popFindStyle.dismiss();

                    // The chosen text becomes the style filter, and onRefresh reloads the grid
                    // from page 1 one second later.
                    style = text;
                    onRefresh();
                }
            }
        };
        // Created once per option list and reused on later clicks. The list and listener are passed only here.
        if (popFindStyle == null) {
            popFindStyle = new PopFindStyle(_activity, styleList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, onItemClickListener);
        }
        // A background is needed for the outside-touchable setting to take effect, so that a touch
        // outside closes the popup.
        popFindStyle.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popFindStyle.setOutsideTouchable(true);
        popFindStyle.setFocusable(true);
        popFindStyle.showAsDropDown(llTop);
        // The listener is set again on every show and replaces the last one; it swaps in the
        // closed arrow and hides the overlay.
        popFindStyle.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvStyle.setCompoundDrawables(null, null, drawableRightYB, null);
                view.setVisibility(View.GONE);
            }
        });

        // Overlay is shown only after the popup is up, and the dismiss listener hides it.
        view.setVisibility(View.VISIBLE);
    }

    //显示弹出框
    private void showMenuSpace() {
        // Same lazy fetch as for styles: an empty space list is requested again, and the popup is
        // rebuilt only after the response clears popFindSpace.
        if (spaceList.size() == 0) {
            AppUtil.getApiClient(ac).Findspace(callback);
        }
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindSpace != null) {
                    popFindSpace.dismiss();

                    // Selecting a space replaces the space filter and reloads from page 1.
                    space = text;
                    onRefresh();
                }
            }
        };
        if (popFindSpace == null) {
            popFindSpace = new PopFindSpace(_activity, spaceList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, onItemClickListener);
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

    //显示弹出框
    private void showMenuSort() {
        // Sort options follow the same fetch-and-rebuild pattern as the other two lists.
        if (sortList.size() == 0) {
            AppUtil.getApiClient(ac).Findsorts(callback);
        }
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                if (popFindSort != null) {
                    popFindSort.dismiss();

                    // The sort text is sent as the ordering parameter on every later list request.
                    sort = text;
                    onRefresh();
                }
            }
        };
        if (popFindSort == null) {
            popFindSort = new PopFindSort(_activity, sortList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, onItemClickListener);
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

    //items 的初始化
    AdapterFragmentFind adapter;
    /**
     * Cleared and appended in place by the callback and never reassigned, so it stays the list
     * passed to the adapter in onCreateView.
     */
    List<FindworksListBean.DataBean.ListBean> dataBeanList = new ArrayList<>();

    @Override
    public void onRefresh() { //srl下拉刷新
        // The request goes out after a 1 s delay. The spinner stays on until the callback stops
        // it. page is reset and load-more re-armed inside the runnable, just before the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                adapter.notifyDataChangedAfterLoadMore(true);
                AppUtil.getApiClient(ac).FindworksList("1", style, space, sort, page + "", limit, callback);
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the RecyclerView defers the check until the current scroll or layout pass has
        // finished.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with totalCount 25, two loaded pages give 20 < 25, so page 3 is
                // requested; after it, 25 >= 25 and loading stops. Before the first response both
                // are 0, so load-more is switched off.
                if (dataBeanList.size() >= totalCount) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    // A zero delay still queues the request as a separate message on the main
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.getApiClient(ac).FindworksList("1", style, space, sort, page + "", limit, callback);
                        }
                    }, 0);
                }
            }
        });
    }


    /**
     * Handles every request in this fragment, dispatching by tag.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            // Every outcome stops the refresh spinner, option-list responses included, and the
            // null check covers responses that arrive after the views were unbound.
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            if (res.isOK()) {
                if (tag.equals("Findstyle")) {
                    FindStyleBean bean = (FindStyleBean) res;
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        // An empty or missing response keeps the old list. Clearing the popup
                        // makes the next click rebuild it, because the list is passed only at
                        // construction.
                        styleList = bean.getData();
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
                } else if (tag.equals("FindworksList")) { //列表 list
                    // On page 1 the old items are cleared first, so a refresh or a new filter
                    // replaces the grid instead of extending it.
                    if (page == 1) {
                        dataBeanList.clear();
                    }
                    // Raised before the body is checked, so even an empty page moves page past the
                    // one just received.
                    page++;
                    FindworksListBean listBean = (FindworksListBean) res;
                    if (listBean != null) {
                        if (listBean.getData() != null && listBean.getData().size() > 0) {
                            if (listBean.getData().get(0).getList() != null) {
                                // An empty page ends load-more here, and the call below passes
                                // false once more.
                                if (listBean.getData().get(0).getList().size() == 0) {
                                    adapter.notifyDataChangedAfterLoadMore(false);
                                }
                                // The total is taken from the first data element only and is
                                // compared against the loaded size in onLoadMoreRequested.
                                totalCount = listBean.getData().get(0).getCount();
                                dataBeanList.addAll(listBean.getData().get(0).getList());
                                // Load-more is re-armed once the page has arrived, not when it is asked for.
                                adapter.notifyDataChangedAfterLoadMore(listBean.getData().get(0).getList().size() > 0);
                            }
                        }
                    }
                }
            } else {
                // A rejected request shows the server's message, and page is not raised, so the
                // same page is asked for again.
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // On a transport failure the list and page stay as they were.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // A response that could not be parsed leaves the list and page unchanged as well.
            RxToast.error(_activity, "数据异常").show();
        }
    };


}
