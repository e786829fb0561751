/*
 * Runs a home feed with three tabs (articles, dynamics, questions), each with its own adapter, row
 * list, next-page number and server total, all shown in one RecyclerView whose adapter is swapped
 * when the tab changes. Every network request shares one callback, which dispatches on the
 * response tag: topic data fills the list the attention popup picks from, master data fills a
 * horizontal header list, and home-data pages are appended to the list of their kind. Filters
 * (keyword, sort, area, city, topic) sit in shared fields that each request reads as they stand.
 * The sort and attention popups and the search key update those fields and then call onRefresh,
 * which resets and refetches only the checked tab. Load-more compares each list's size with its
 * server total to decide whether another page is requested.
 */
package com.tellerel.homewear.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.MainActivity;
import com.tellerel.homewear.adapter.AdapterHomeArticles;
import com.tellerel.homewear.adapter.AdapterHomeDynamics;
import com.tellerel.homewear.adapter.AdapterHomeQuestion;
import com.tellerel.homewear.adapter.AdapterHomeRVData;
import com.tellerel.homewear.adapter.AdapterHomeRVTaLentshow;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.HomeDataBean;
import com.tellerel.homewear.bean.MasterBean;
import com.tellerel.homewear.bean.TopicBean;
import com.tellerel.homewear.utils.recyclerview.FullyLinearLayoutManager;
import com.tellerel.homewear.utils.recyclerview.SpaceItemDecoration;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;
import com.tellerel.homewear.widght.popupwindow.PopMainHomeAttention;
import com.tellerel.homewear.widght.popupwindow.PopMainHomeSort;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseFragment;
import com.dravilio.base.bean.NetResult;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the refresh listener lets the pull gesture, the search key and both popups all go
 * through the same onRefresh.
 */
public class FragmentHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tvSequencing)
    TextView tvSequencing;
    @BindView(R.id.indicator1)
    View indicator1;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.indicator2)
    View indicator2;
    @BindView(R.id.tvTalentShow)
    TextView tvTalentShow;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.tvNO)
    TextView tvNO;
    @BindView(R.id.rvHomeData)
    RecyclerView rvHomeData;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Arrow drawn at the right of whichever filter label, sort or attention, was opened last.
     */
    Drawable drawableIconRight;
    RecyclerView rvTalentShow;
    /**
     * Header layout inflated once in init and moved between the three adapters by the talent-show
     * toggle.
     */
    View viewHead;
    /**
     * Created on first use and reused on later openings.
     */
    PopMainHomeAttention popMainHomeAttention;//关注弹窗
    AdapterHomeArticles adapterHomeArticles;//文章列表
    AdapterHomeDynamics adapterHomeDynamics;//动态列表
    AdapterHomeQuestion adapterHomeQuestion;//问答列表
    AdapterHomeRVData adapterHomeRVData;//数据适配器
    List<HomeDataBean.DataBean.ListBean> homeDataArticlesBeanList = new ArrayList<>();//文章
    List<HomeDataBean.DataBean.ListBean> homeDataQuestionBeanList = new ArrayList<>();//问答
    List<HomeDataBean.DataBean.ListBean> homeDataDynamicsBeanList = new ArrayList<>();//动态
    List<TopicBean.DataBean> topicBeanList = new ArrayList<>();//话题
    /**
     * Next page to request for each tab; each accepted page adds one, and onRefresh sets the
     * checked tab's counter back to 1.
     */
    int pageAr = 1;//文章 页数
    int pageDy = 1;//动态 页数
    int pageQu = 1;//问答 页数
    /**
     * Total reported by the server with the latest page; load-more stops once the tab's list holds
     * this many rows.
     */
    int countAr = 0;//文章 返回贴子数量
    int countDy = 0;//动态 返回帖子数量
    int countQu = 0;//问答 返回帖子数量
    /**
     * Page size sent with every homeData request; it matches the 10 passed to openLoadMore.
     */
    String limit = "10";
    /**
     * Filters start empty and are sent as they stand until the popups or the search box change
     * them.
     */
    String sort = "";
    String topic = "";
    String area = "";
    String city = "";
    String keyword = "";

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before init, which uses the bound views straight away.
        unbinder = ButterKnife.bind(this, v);
        init();
        return v;
    }

    /**
     * Mirrors the checked tab as 1, 2 or 3; only the radio listener changes it, so its start value
     * of 1 matches the articles adapter set in init.
     */
    int rbButton = 1;

    private void init() {
        drawableIconRight = getResources().getDrawable(R.drawable.icon_arrow_down_black);
        // Bounds are required because setCompoundDrawables draws with the drawable's own bounds
        // and would show nothing while they are empty.
        drawableIconRight.setBounds(0, 0, drawableIconRight.getMinimumWidth(), drawableIconRight.getMinimumHeight());
        // Horizontal layout for the talent-show row inside the header.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(_activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(_activity);
        spaceItemDecoration.setHeight(8);
        spaceItemDecoration.setColor(Color.parseColor("#F5F5F5"));
        rvHomeData.addItemDecoration(spaceItemDecoration);
        FullyLinearLayoutManager rvHomelayoutManager = new FullyLinearLayoutManager(_activity);
        rvHomeData.setNestedScrollingEnabled(false);
        rvHomelayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHomeData.setLayoutManager(new LinearLayoutManager(_activity));
        adapterHomeArticles = new AdapterHomeArticles(homeDataArticlesBeanList, _activity);
        adapterHomeDynamics = new AdapterHomeDynamics(homeDataDynamicsBeanList, _activity,this);
        adapterHomeQuestion = new AdapterHomeQuestion(homeDataQuestionBeanList, _activity);
        // Inflated with no parent so it can later be attached as an adapter header.
        viewHead = View.inflate(_activity, R.layout.layout_homedata_head, null);
        rvTalentShow = (RecyclerView) viewHead.findViewById(R.id.rvTalentShow);
        rvTalentShow.setLayoutManager(linearLayoutManager);
        rvHomeData.setAdapter(adapterHomeArticles);//设置列表
        swipeRefreshLayout.setOnRefreshListener(this);//刷新
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        rbButton = 1;
                        rvHomeData.setAdapter(adapterHomeArticles);
                        break;
                    case R.id.radioButton2:
                        rbButton = 2;
                        rvHomeData.setAdapter(adapterHomeDynamics);
                        // The request is sent only while the tab's list is empty, so returning to
                        // a loaded tab shows its kept rows and page without a new call. The third
                        // argument picks the kind: "0" articles, "1" dynamics, "2" questions.
                        if (homeDataDynamicsBeanList.size() == 0)
                            AppUtil.getApiClient(ac).homeData(pageDy + "", limit, 1 + "", keyword, area, city, sort, topic, callback);
                        break;
                    case R.id.radioButton3:
                        rbButton = 3;
                        rvHomeData.setAdapter(adapterHomeQuestion);
                        if (homeDataQuestionBeanList.size() == 0)
                            AppUtil.getApiClient(ac).homeData(pageQu + "", limit, 2 + "", keyword, area, city, sort, topic, callback);
                        break;
                }
            }
        });
        //去请求 话题列表
        AppUtil.getApiClient(ac).topic(callback);
        // Topics and the first article page are requested together; their responses can arrive in
        // either order and are told apart by tag.
        AppUtil.getApiClient(ac).homeData(pageAr + "", limit, 0 + "", keyword, area, city, sort, topic, callback);
        adapterHomeArticles.openLoadAnimation();
        adapterHomeDynamics.openLoadAnimation();
        adapterHomeQuestion.openLoadAnimation();
        // The 10 matches the limit sent in each request.
        adapterHomeArticles.openLoadMore(10, true);//设置请求数量和分页
        adapterHomeDynamics.openLoadMore(10, true);//设置请求数量和分页
        adapterHomeQuestion.openLoadMore(10, true);//设置请求数量和分页
        //上拉加载更多
        adapterHomeArticles.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the check to a later main-thread pass instead of running it
                // inside the adapter's load-more call.
                rvHomeData.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example with countAr 25: page 1 gives 10 rows, so a fetch of page 2
                        // follows and brings 20; page 3 brings 25, and the next trigger finds 25
                        // >= 25 and ends load-more.
                        if (homeDataArticlesBeanList.size() >= countAr) {
                            adapterHomeArticles.notifyDataChangedAfterLoadMore(false);
                        } else {
                            // The request runs one second later on the main thread. The page sent
                            // is pageAr as it stands then; the callback advances it and re-arms
                            // load-more once the page has arrived.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).homeData(pageAr + "", limit, 0 + "", keyword, area, city, sort, topic, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        adapterHomeDynamics.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvHomeData.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same steps as the article listener, using pageDy, countDy and kind "1".
                        if (homeDataDynamicsBeanList.size() >= countDy) {
                            adapterHomeDynamics.notifyDataChangedAfterLoadMore(false);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).homeData(pageDy + "", limit, 1 + "", keyword, area, city, sort, topic, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        adapterHomeQuestion.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvHomeData.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same steps again, using pageQu, countQu and kind "2".
                        if (homeDataQuestionBeanList.size() >= countQu) {
                            adapterHomeQuestion.notifyDataChangedAfterLoadMore(false);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtil.getApiClient(ac).homeData(pageQu + "", limit, 2 + "", keyword, area, city, sort, topic, callback);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        // Returning true consumes every touch while a refresh runs, so the list cannot be scrolled
        // or tapped until the spinner stops; false lets touches through as usual.
        rvHomeData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return swipeRefreshLayout.isRefreshing();
            }
        });
        //添加软键盘搜索点击事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action refreshes; onRefresh reads the box text
                // itself, then the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                // False leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the shared callback checks
        // swipeRefreshLayout for null before using it.
        unbinder.unbind();
    }

    @OnClick({R.id.tvSequencing, R.id.tvAttention, R.id.tvTalentShow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSequencing:
                showMenuSort();
                break;
            case R.id.tvAttention:
                // Without loaded topics this tap only requests them; the popup opens on a later
                // tap once the topic response has filled the list.
                if (topicBeanList.size() > 0) {
                    //显示关注弹窗
                    showMenuAttention();
                } else {
                    //去请求话题 数据
                    AppUtil.getApiClient(ac).topic(callback);
                }
                break;
            case R.id.tvTalentShow: {
                // Each tap flips the header: visible ones are removed from all adapters, hidden
                // ones are refilled and shown.
                if (rvTalentShow != null) {
                    if (rvTalentShow.getVisibility() == View.VISIBLE) {
                        adapterHomeArticles.removeAllHeaderView();
                        adapterHomeDynamics.removeAllHeaderView();
                        adapterHomeQuestion.removeAllHeaderView();
                        rvTalentShow.setVisibility(View.GONE);
                    } else {
                        // Master data is requested again each time the header is shown, and the
                        // callback gives the row a fresh adapter.
                        AppUtil.getApiClient(ac).master(ac.memid, callback);
                        rvTalentShow.setVisibility(View.VISIBLE);
                        //添加头部
                        adapterHomeArticles.removeAllHeaderView();
                        adapterHomeDynamics.removeAllHeaderView();
                        adapterHomeQuestion.removeAllHeaderView();
                        // The header is attached only to the adapter of the tab checked at this
                        // moment.
                        if (rbButton == 1)
                            adapterHomeArticles.addHeaderView(viewHead);
                        else if (rbButton == 2)
                            adapterHomeDynamics.addHeaderView(viewHead);
                        else if (rbButton == 3)
                            adapterHomeQuestion.addHeaderView(viewHead);
                    }
                }
            }
            break;
        }
    }


    /**
     * 显示关注弹框
     */
    private void showMenuAttention() {
        if (popMainHomeAttention == null) {
            popMainHomeAttention = new PopMainHomeAttention(_activity, topicBeanList, -1, -1);
        }
        // A non-focusable popup leaves input with the fragment's window, so the fragment's own
        // tvOK and tvNO, shown beside it, can take the taps.
        popMainHomeAttention.setFocusable(false);
        // Confirm and cancel are hidden whenever the popup closes, whichever way it closes.
        popMainHomeAttention.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvOK.setVisibility(View.INVISIBLE);
                tvNO.setVisibility(View.INVISIBLE);
            }
        });
        tvOK.setVisibility(View.VISIBLE);
        tvNO.setVisibility(View.VISIBLE);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMainHomeAttention.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMainHomeAttention.dismiss();
                // Area and topic are read from the popup after it is dismissed, then applied to
                // the next request.
                area = popMainHomeAttention.getArea();
                topic = popMainHomeAttention.getToptic();
                // When area is "1" the city is copied from the main activity; for any other area
                // the city field keeps its previous value.
                if (area.equals("1")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        city = mainActivity.city;
                    }
                }
                onRefresh();
            }
        });
        popMainHomeAttention.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The popup opens below the attention indicator.
        popMainHomeAttention.showAsDropDown(indicator1);
        popMainHomeAttention.setOutsideTouchable(false);
        //更改字体颜色
        indicator2.setVisibility(View.INVISIBLE);
        tvSequencing.setCompoundDrawables(null, null, null, null);
        indicator1.setVisibility(View.VISIBLE);
        tvAttention.setCompoundDrawables(null, null, drawableIconRight, null);
        tvAttention.setTextColor(Color.parseColor("#161616"));
        tvSequencing.setTextColor(Color.parseColor("#484848"));

    }

    /**
     * 显示排序弹框
     */
    private void showMenuSort() {
        PopMainHomeSort popupWindow = null;
        String sortLabel = "最新";
        // Maps the current sort key to the label the popup marks, e.g. "hot" gives 热门; an empty,
        // null or unknown key gives 最新.
        if (sort != null && !sort.equals("")) {
            if (sort.equals("new"))
                sortLabel = "最新";
            else if (sort.equals("hot"))
                sortLabel = "热门";
            else if (sort.equals("top"))
                sortLabel = "精华";
            else
                sortLabel = "最新";

        } else
            sortLabel = "最新";
        View contentView = LayoutInflater.from(_activity).inflate(R.layout.spinner_sort, null);
        // A new sort popup is built on every opening, with the current label passed in.
        popupWindow = new PopMainHomeSort(_activity, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, sortLabel);
        popupWindow.setFocusable(true);
        final PopMainHomeSort finalPopupWindow = popupWindow;
        popupWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void doNext(int positon, String text) {
                finalPopupWindow.dismiss();
                // Positions 0, 1 and 2 set "new", "hot" and "top"; any other position leaves sort
                // as it was, but the list is still refreshed.
                if (positon == 0)
                    sort = "new";
                else if (positon == 1)
                    sort = "hot";
                else if (positon == 2)
                    sort = "top";
                onRefresh();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The sort popup opens below the second indicator.
        popupWindow.showAsDropDown(indicator2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The view shown while the sort popup is open is hidden once it closes.
                view.setVisibility(View.GONE);
            }
        });
        // Marks the sort label as the active one, the mirror image of the attention styling.
        view.setVisibility(View.VISIBLE);
        //更改字体颜色
        indicator2.setVisibility(View.VISIBLE);
        tvSequencing.setCompoundDrawables(null, null, drawableIconRight, null);
        indicator1.setVisibility(View.INVISIBLE);
        tvAttention.setCompoundDrawables(null, null, null, null);
        tvSequencing.setTextColor(Color.parseColor("#161616"));
        tvAttention.setTextColor(Color.parseColor("#484848"));


    }

    @Override
    public void onRefresh() {
        //刷新列表 且将页数置为1，去重新加载数据
        swipeRefreshLayout.setRefreshing(true);
        // The keyword is taken when refresh is called, so text typed during the one-second delay
        // is not used.
        keyword = etSearch.getText().toString();
        LogUtils.e("刷新数据");
        // After a one-second delay, only the checked tab's page is reset to 1, its list cleared and
        // its load-more re-armed before it is refetched. The other tabs keep their lists and pages.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed during the delay, and unbinding nulls radioGroup.
                if (radioGroup == null) {
                    return;
                }
                // Only the checked tab is reset; which one follows from the radio button checked
                // when the delay ends.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton1) {
                    pageAr = 1;
                    homeDataArticlesBeanList.clear();
                    adapterHomeArticles.notifyDataChangedAfterLoadMore(true);
                    AppUtil.getApiClient(ac).homeData(pageAr + "", limit, 0 + "", keyword, area, city, sort, topic, callback);
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton2) {
                    pageDy = 1;
                    homeDataDynamicsBeanList.clear();
                    adapterHomeDynamics.notifyDataChangedAfterLoadMore(true);
                    AppUtil.getApiClient(ac).homeData(pageDy + "", limit, 1 + "", keyword, area, city, sort, topic, callback);
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButton3) {
                    pageQu = 1;
                    homeDataQuestionBeanList.clear();
                    adapterHomeQuestion.notifyDataChangedAfterLoadMore(true);
                    AppUtil.getApiClient(ac).homeData(pageQu + "", limit, 2 + "", keyword, area, city, sort, topic, callback);
                }
            }
        }, 1000);
    }


    /**
     * One callback serves every request in the fragment, so each branch below must check the tag
     * before casting the result.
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
            // Every response, whichever request sent it, stops the refresh spinner.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // Responses whose result is not OK change nothing and show no message.
            if (res.isOK()) {
                if (tag.equals("topic")) {
                    TopicBean bean = (TopicBean) res;
                    // An empty topic response keeps the topics already held.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        topicBeanList.clear();
                        topicBeanList.addAll(bean.getData());
                    }
                } else if (tag.equals("master")) {
                    MasterBean masterBean = (MasterBean) res;
                    if (masterBean != null && masterBean.getData() != null && masterBean.getData().size() > 0) {
                    //用返回的达人数据 填充 达人秀 列表
                        AdapterHomeRVTaLentshow adapterHomeRVTaLentshow = new AdapterHomeRVTaLentshow(masterBean.getData(),_activity);
                        rvTalentShow.setAdapter(adapterHomeRVTaLentshow);
                    }
                } else if (tag.equals("homeData")) {
                    HomeDataBean bean = (HomeDataBean) res;
                    // Only the first data entry is read, and its list must be non-null. The page
                    // goes into the list of its rows' kind (article, dynamic or question), or of the
                    // checked tab when the page is empty.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0).getList() != null) {
                        int kind = rbButton;
                        if (bean.getData().get(0).getList().size() > 0) {
                            HomeDataBean.DataBean.ListBean first = bean.getData().get(0).getList().get(0);
                            // A row with an article is an article page, else a row with a dynamic
                            // is a dynamic page, else it counts as a question page.
                            kind = first.getArticle() != null ? 1 : (first.getDynamic() != null ? 2 : 3);
                        }
                        //根据当前选中的标签  去显示不同的列表
                        if (kind == 1) {

                            // The total is overwritten with each page, so the load-more check
                            // always uses the latest figure.
                            countAr = bean.getData().get(0).getCount();//返回总条数
                            // The page number moves on only here, after a page has been accepted;
                            // a failed request leaves it as it was.
                            pageAr = pageAr+1;
                            homeDataArticlesBeanList.addAll(bean.getData().get(0).getList());//合并新的数据列表
                            // True keeps load-more open; the tab's listener then decides from size
                            // and total whether to request another page.
                            adapterHomeArticles.notifyDataChangedAfterLoadMore(true);
                        } else if (kind == 2) {
                            countDy = bean.getData().get(0).getCount();
                            pageDy = pageDy + 1;
                            homeDataDynamicsBeanList.addAll(bean.getData().get(0).getList());
                            adapterHomeDynamics.notifyDataChangedAfterLoadMore(true);
                        } else if (kind == 3) {
                            countQu = bean.getData().get(0).getCount();
                            pageQu = pageQu + 1;
                            homeDataQuestionBeanList.addAll(bean.getData().get(0).getList());
                            adapterHomeQuestion.notifyDataChangedAfterLoadMore(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Failures leave lists, page numbers and totals untouched, so the next attempt asks
            // for the same page.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // A parse error is handled like a failure, apart from the message shown.
            RxToast.error(_activity, "数据异常").show();
        }
    };
}
