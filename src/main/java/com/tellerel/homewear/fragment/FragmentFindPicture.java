/*
 * Shows a grid of works filtered by style, space and sort order, each chosen from a drop-down
 * popup. onCreateView wires the grid adapter to dataBeanList and fires four requests that all
 * report to one callback: the works list and the three option lists. The callback routes each
 * response by its tag, either replacing the grid's data or filling the option list behind a popup.
 * Picking a popup item stores it as a filter and calls loadWorks again, and that response replaces
 * the grid.
 */
package com.tellerel.homewear.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FindStyleBean;
import com.tellerel.homewear.bean.FindworksListBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;
import com.tellerel.homewear.widght.popupwindow.PopFindSort;
import com.tellerel.homewear.widght.popupwindow.PopFindSpace;
import com.tellerel.homewear.widght.popupwindow.PopFindStyle;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseFragment;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 找图片：作品图片的网格，可按风格、空间、排序筛选（FindworksList）
 */
public class FragmentFindPicture extends BaseFragment {
    @BindView(R.id.tvStyle)
    TextView tvStyle;
    @BindView(R.id.llStyle)
    LinearLayout llStyle;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.llClass)
    LinearLayout llClass;
    @BindView(R.id.tvSequencing)
    TextView tvSequencing;
    @BindView(R.id.llSequencing)
    LinearLayout llSequencing;
    @BindView(R.id.gridView)
    InnerGridView gridView;
    /**
     * Released in onDestroyView; the bound views are not usable after that.
     */
    Unbinder unbinder;

    /**
     * Filled once from the Findstyle, Findspace and Findsorts responses; the matching popup is
     * only built once its list has entries.
     */
    List<FindStyleBean.DataBean> styleList = new ArrayList<>();
    List<FindStyleBean.DataBean> spaceList = new ArrayList<>();
    List<FindStyleBean.DataBean> sortList = new ArrayList<>();
    /**
     * Created lazily on the first tap after their option list arrives, then reused for later taps.
     */
    PopFindStyle popFindStyle;
    PopFindSpace popFindSpace;
    PopFindSort popFindSort;
    /**
     * These are the current filter values sent with every loadWorks call. They start empty and
     * change only when a popup item is picked.
     */
    String style = "";
    String space = "";
    String sort = "";
    /**
     * Backing list of the grid adapter; it is replaced as a whole on each works response.
     */
    List<FindworksListBean.DataBean.ListBean> dataBeanList = new ArrayList<>();
    BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_picture, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter reads dataBeanList directly, so any change to that list needs
        // notifyDataSetChanged before the grid shows it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataBeanList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; a new item view is inflated only when convertView is
                // null.
                if (convertView == null) {
                    convertView = LayoutInflater.from(_activity).inflate(R.layout.item_find_gv, parent, false);
                }
                FindworksListBean.DataBean.ListBean bean = dataBeanList.get(position);
                // A null image or title becomes an empty string before it is shown.
                ac.setImage((ImageView) convertView.findViewById(R.id.iv), bean.getImages() == null ? "" : bean.getImages());
                ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getTitle() == null ? "" : bean.getTitle());
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped work's id goes to ActivityPictureOn under the key "id".
                bundle.putString("id", dataBeanList.get(position).getId());
                UIHelper.jump(_activity, ActivityPictureOn.class, bundle);
            }
        });
        // The works request and the three option requests run together and may answer in any
        // order; the callback tells them apart by tag. A filter tap made before its option list
        // arrives does nothing.
        loadWorks();
        AppUtil.getApiClient(ac).Findstyle(callback);
        AppUtil.getApiClient(ac).Findspace(callback);
        AppUtil.getApiClient(ac).Findsorts(callback);
        return view;
    }

    /**
     * Works of every type, with the current filters; the grid is not paged.
     */
    private void loadWorks() {
        // Page "1" with size "30" is requested every time, so after a filter change the grid shows
        // at most the first 30 matches.
        AppUtil.getApiClient(ac).FindworksList("", style, space, sort, "1", "30", callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.llStyle, R.id.llArea, R.id.llClass, R.id.llSequencing})
    public void onViewClicked(View view) {
        // The picked item becomes the filter and the grid reloads.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void doNext(int index, String content) {
                // The popup currently showing decides which filter is set, checked as style, then
                // space, then sort. The item's index is ignored and its text becomes the filter
                // value; loadWorks runs even if no popup was showing.
                if (popFindStyle != null && popFindStyle.isShowing()) {
                    popFindStyle.dismiss();
                    style = content;
                } else if (popFindSpace != null && popFindSpace.isShowing()) {
                    popFindSpace.dismiss();
                    space = content;
                } else if (popFindSort != null && popFindSort.isShowing()) {
                    popFindSort.dismiss();
                    sort = content;
                }
                loadWorks();
            }
        };
        // pop stays null while the tapped filter's option list is still empty, so the tap returns
        // early below.
        PopupWindow pop = null;
        TextView selected = null;
        switch (view.getId()) {
            case R.id.llStyle:
                // Built once, on the first tap after the options arrive; later taps reuse it
                // together with the listener it was built with.
                if (popFindStyle == null && styleList.size() > 0)
                    popFindStyle = new PopFindStyle(_activity, styleList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
                pop = popFindStyle;
                selected = tvStyle;
                break;
            case R.id.llArea:
                if (popFindSpace == null && spaceList.size() > 0)
                    popFindSpace = new PopFindSpace(_activity, spaceList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
                pop = popFindSpace;
                selected = tvArea;
                break;
            case R.id.llSequencing:
                if (popFindSort == null && sortList.size() > 0)
                    popFindSort = new PopFindSort(_activity, sortList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, listener);
                pop = popFindSort;
                selected = tvSequencing;
                break;
        }
        if (pop == null) {
            return;
        }
        // The open filter is shown in the accent colour, the others in grey.
        tvStyle.setTextColor(Color.parseColor("#686767"));
        tvArea.setTextColor(Color.parseColor("#686767"));
        tvSequencing.setTextColor(Color.parseColor("#686767"));
        selected.setTextColor(Color.parseColor("#FC5300"));
        pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // Outside touches and focus let the user close the popup without picking an item, which
        // leaves the filter unchanged.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Anchored under the container holding llStyle, so every popup drops below that same row
        // rather than under its own button.
        pop.showAsDropDown((View) llStyle.getParent());
    }

    /**
     * Shared by all four requests; each response is routed by its tag string.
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
            // A response not marked OK shows its message in a toast and changes nothing.
            if (res.isOK()) {
                if (tag.equals("FindworksList")) {
                    FindworksListBean listBean = (FindworksListBean) res;
                    // Cleared before refilling, so a response with no list empties the grid.
                    dataBeanList.clear();
                    if (listBean.getData() != null && listBean.getData().size() > 0 && listBean.getData().get(0).getList() != null) {
                        dataBeanList.addAll(listBean.getData().get(0).getList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // The popups keep the list they were built with, so it is filled in place.
                    FindStyleBean bean = (FindStyleBean) res;
                    // Any tag other than Findstyle and Findspace is treated as the sort list.
                    List<FindStyleBean.DataBean> target = tag.equals("Findstyle") ? styleList : tag.equals("Findspace") ? spaceList : sortList;
                    // The size check keeps a repeated response from adding the options twice.
                    if (bean.getData() != null && target.size() == 0) {
                        target.addAll(bean.getData());
                    }
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Network failures and parse errors only show a toast; the grid and the filters keep
            // their previous state.
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            RxToast.error(_activity, "数据异常").show();
        }
    };
}
