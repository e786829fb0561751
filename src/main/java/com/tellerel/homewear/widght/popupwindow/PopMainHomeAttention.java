/*
 * Builds a drop-down for filtering followed topics: a flow-wrapped RecyclerView of check boxes, a
 * header with area radio buttons, a category switch and a select-all row, and a footer showing the
 * description of the last toggled item. Group 0 of data fills the list at start, and the category
 * switch refills the same list from group 0, 1 or 2. Check states are kept on the beans
 * themselves, so they survive category switches and redraws. After the user picks, callers read
 * the result through getToptic and getArea.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.TopicBean;
import com.tellerel.homewear.utils.recyclerview.FlowItemDecoration;
import com.tellerel.homewear.utils.recyclerview.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

//首页动态  关注  按分类选择 面积选择
public class PopMainHomeAttention extends PopupWindow {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter's backing list; it is only cleared and refilled in place, so the adapter keeps
     * reading the same instance.
     */
    private List<TopicBean.DataBean.ListBean> typeBeanList = new ArrayList<>();//关注项目动态
    /**
     * Topic groups; index 0 to 2 back the three category buttons.
     */
    private List<TopicBean.DataBean> data;
    private Context context;
    View headView, footerView;
    RadioButton rb1, rb2, rb3, rb4;
    LinearLayout llSelectAll;
    RadioGroup radioGroup, radioGroup2;
    RadioButton rBtn1, rBtn2, rBtn3;
    private OnItemClickListener listener;

    public PopMainHomeAttention(Context context, List<TopicBean.DataBean> data, int width, int height) {
        super(width, height);
        this.context = context;
        this.data = data;
        init(context);
    }

    Adapter adapterOne;

    private boolean checkAll = false;//关注动态全选  false没有全选
    TextView tvRemark;//标签备注信息

    private void init(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.spinner_attention, null);
        this.setContentView(v);
        ButterKnife.bind(this, v);
        typeBeanList.addAll(data.get(0).getList());
        adapterOne = new Adapter(typeBeanList);
        recyclerView.addItemDecoration(new FlowItemDecoration(20));
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Header and footer are inflated separately, so their views are looked up by id rather
        // than bound by ButterKnife.
        headView = View.inflate(context, R.layout.layout_attention_head, null);
        rb1 = (RadioButton) headView.findViewById(R.id.rb1);
        rb2 = (RadioButton) headView.findViewById(R.id.rb2);
        rb3 = (RadioButton) headView.findViewById(R.id.rb3);
        rb4 = (RadioButton) headView.findViewById(R.id.rb4);

        llSelectAll = (LinearLayout) headView.findViewById(R.id.llSelectAll);

        radioGroup = (RadioGroup) headView.findViewById(R.id.radioGroup);
        rBtn1 = (RadioButton) headView.findViewById(R.id.rBtn1);
        rBtn2 = (RadioButton) headView.findViewById(R.id.rb2);
        rBtn3 = (RadioButton) headView.findViewById(R.id.rb3);
        radioGroup2 = (RadioGroup) headView.findViewById(R.id.radioGroup2);

        footerView = View.inflate(context, R.layout.layout_attention_footer, null);
        tvRemark = (TextView) footerView.findViewById(R.id.tvRemark);

        adapterOne.addHeaderView(headView);
        adapterOne.addFooterView(footerView);
        recyclerView.setAdapter(adapterOne);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each case swaps in one group's items and redraws; checks stay on the beans, so a
                // group shows its earlier choices again. Any other id leaves the list unchanged.
                switch (checkedId) {
                    case R.id.rBtn1:
                        //分类
                        typeBeanList.clear();
                        typeBeanList.addAll(data.get(0).getList());
                        adapterOne.notifyDataSetChanged();
                        break;
                    case R.id.rBtn2:
                        //风格
                        typeBeanList.clear();
                        typeBeanList.addAll(data.get(1).getList());
                        adapterOne.notifyDataSetChanged();
                        break;
                    case R.id.rBtn3:
                        //签约
                        typeBeanList.clear();
                        typeBeanList.addAll(data.get(2).getList());
                        adapterOne.notifyDataSetChanged();
                        break;
                }
            }
        });


        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }
        });


    }

    /**
     * Joins the titles of checked items in the group now shown, separated by commas; checked items
     * of other groups are not included. Example: checked "A" and "C" give "A,C", and none gives an
     * empty string.
     */
    public String getToptic() {
        StringBuilder builder = new StringBuilder();
        for (TopicBean.DataBean.ListBean bean : typeBeanList) {
            if (bean.isCheck()) {
                builder.append(bean.getTitle() + ",");
            }
        }
        String topics = builder.toString();
        // Drops the trailing comma; this is skipped on empty, where the end index would be
        // negative.
        if (topics.length() > 0) {
            topics = topics.substring(0, topics.length() - 1);
        }
        return topics;
    }

    /**
     * rb2 maps to "1" and rb3 to "2"; rb1, another button or no selection (id -1) all map to an
     * empty string.
     */
    public String getArea() {
        return radioGroup.getCheckedRadioButtonId() == R.id.rb1 ? "" :
                (radioGroup.getCheckedRadioButtonId() == R.id.rb2 ? "1" : (radioGroup.getCheckedRadioButtonId() == R.id.rb3 ? "2" : ""));
    }


    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class Adapter extends BaseQuickAdapter<TopicBean.DataBean.ListBean> {

        public Adapter(List<TopicBean.DataBean.ListBean> data) {
            super(R.layout.item_homeattention_gv, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, TopicBean.DataBean.ListBean bean) {
            final CheckBox checkBox = baseViewHolder.getView(R.id.checkbox);
            // A recycled row still holds the listener of the bean it showed before.
            checkBox.setOnCheckedChangeListener(null);
            // With no listener attached, restoring the state from the bean changes neither the
            // footer nor any bean.
            if (!bean.isCheck()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            checkBox.setText(bean.getTitle());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Stores the state on the bean so getToptic, selectAll and later rebinds see
                    // it.
                    bean.setCheck(isChecked);
                    LogUtils.e(bean.getDes());
                    tvRemark.setText(bean.getDes());
                }
            });

        }
    }

    //关注动态  选择
    private void selectAll() {
        if (checkAll) {
            checkAll = false;
        } else {
            checkAll = true;
        }

        for (TopicBean.DataBean dataBean : data) {
            if (dataBean.getList() != null) {
                for (TopicBean.DataBean.ListBean listBean : dataBean.getList()) {
                    listBean.setCheck(checkAll);
                }
            }
        }
        if (adapterOne != null) {
            adapterOne.notifyDataSetChanged();
        }
    }
}
