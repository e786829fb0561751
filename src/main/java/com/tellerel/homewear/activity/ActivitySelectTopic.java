/*
 * Loads topic categories from the API and shows the topics of one category at a time as a flowing
 * grid of checkboxes. The grid lists typeBeanList, which holds the same topic objects as dataList,
 * so a checkbox writes its state straight into the category data and the state survives switching
 * tabs. The three tabs in the header copy the first, second or third category into typeBeanList,
 * and the "select all" row sets every topic in every category to one shared state. Confirm returns
 * the whole category list, with the check flags as the selection, under the "data" extra with
 * RESULT_OK.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.TopicBean;
import com.tellerel.homewear.utils.recyclerview.FlowItemDecoration;
import com.tellerel.homewear.utils.recyclerview.FlowLayoutManager;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectTopic extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    LinearLayout llFW;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    LinearLayout llSelectAll;
    RadioGroup radioGroup;
    RadioButton rBtn1;
    RadioButton rBtn2;
    RadioButton rBtn3;
    RadioGroup radioGroup2;
    TextView tvRemark;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in init(), which onCreate calls after the topic request has been sent; the null checks
     * elsewhere cover a response that arrives earlier.
     */
    Adapter adapter;

    /**
     * Every category from the last good response; it is serialized into the result on confirm.
     */
    private ArrayList<TopicBean.DataBean> dataList = new ArrayList<>();

    /**
     * The topics of the selected category, and the list the adapter displays; it is refilled in
     * place so the adapter keeps the same list object.
     */
    private List<TopicBean.DataBean.ListBean> typeBeanList = new ArrayList<>();

    View headView;
    View footerView;


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dataList != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The full category list is sent, not just the checked topics, so the caller has
                // to read each topic's check flag.
                bundle.putSerializable("data", dataList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }

            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttopic);
        ButterKnife.bind(this);
        topbar.setTitle("选择话题");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setRightText("确定", listener);
        // The request is tagged "topic", which onApiSuccess checks before it reads the response.
        AppUtil.getApiClient(ac).topic(callback);
        init();
    }

    private void init() {
        // The flow layout wraps checkboxes across lines like tags. Auto-measure and turning off
        // nested scrolling let the list size to its content inside the page.
        recyclerView.addItemDecoration(new FlowItemDecoration(20));
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // The header and footer are inflated by hand, not bound by ButterKnife, so their views are
        // looked up from the inflated roots.
        headView = View.inflate(_activity, R.layout.layout_attention_head, null);
        llFW = (LinearLayout) headView.findViewById(R.id.llFW);
        // The llFW section of the shared header layout is hidden on this screen.
        llFW.setVisibility(View.GONE);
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

        footerView = View.inflate(_activity, R.layout.layout_attention_footer, null);
        tvRemark = (TextView) footerView.findViewById(R.id.tvRemark);


        // The adapter is given typeBeanList itself, so changes made to that list show after
        // notifyDataSetChanged.
        adapter = new Adapter(typeBeanList);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, @IdRes int checkedId) {
                // rBtn1, rBtn2 and rBtn3 map to dataList indices 0, 1 and 2. A tab whose category
                // is not loaded, or has no topics, leaves the grid as it is.
                switch (checkedId) {
                    case R.id.rBtn1:
                        if (adapter != null && dataList.size() > 0 && dataList.get(0).getList() != null) {
                            typeBeanList.clear();
                            typeBeanList.addAll(dataList.get(0).getList());
                            adapter.notifyDataSetChanged();
                        }

                        break;

                    case R.id.rBtn2:
                        if (adapter != null && dataList.size() > 1 && dataList.get(1).getList() != null) {
                            typeBeanList.clear();
                            typeBeanList.addAll(dataList.get(1).getList());
                            adapter.notifyDataSetChanged();
                        }

                        break;

                    case R.id.rBtn3:
                        if (adapter != null && dataList.size() > 2 && dataList.get(2).getList() != null) {
                            typeBeanList.clear();
                            typeBeanList.addAll(dataList.get(2).getList());
                            adapter.notifyDataSetChanged();
                        }

                        break;
                }
            }
        });

        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
    }

    /**
     * The state that the next "select all" tap applies. Checking boxes one by one does not change
     * it, so the first tap after loading always checks everything.
     */
    private boolean checkAll = false;

    /**
     * Flips checkAll and writes it into every topic of every category, including tabs that are not
     * shown. Categories with a null list are skipped.
     */
    private void selectAll() {

        if (checkAll) {
            checkAll = false;
        } else {
            checkAll = true;
        }

        for (TopicBean.DataBean dataBean : dataList) {
            if(dataBean.getList()!=null){
                for (TopicBean.DataBean.ListBean listBean : dataBean.getList()) {
                    listBean.setCheck(checkAll);
                }
            }

        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the topic request. The loading dialog is shown on start and while loading, and
     * hidden on every outcome.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("topic")) {
                    TopicBean bean = (TopicBean) res;
                    // A response is only taken if it has at least one category and the first has
                    // at least one topic, because the first category is what the grid shows at
                    // first. Otherwise the old data stays.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0&&bean.getData().get(0).getList()!=null&&bean.getData().get(0).getList().size()>0) {
                        dataList.clear();
                        dataList.addAll(bean.getData());

                        typeBeanList.clear();
                        typeBeanList.addAll(bean.getData().get(0).getList());

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
        }
    };




    /**
     * Binds each topic to a checkbox from item_homeattention_gv showing its title. The topic
     * object passed in is shared with dataList.
     */
    class Adapter extends BaseQuickAdapter<TopicBean.DataBean.ListBean> {
        public Adapter(List<TopicBean.DataBean.ListBean> data) {
            super(R.layout.item_homeattention_gv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TopicBean.DataBean.ListBean bean) {
            CheckBox checkBox = helper.getView(R.id.checkbox);

            // a recycled view still carries the listener bound to its previous item
            checkBox.setOnCheckedChangeListener(null);
            // The box is set from the model before the new listener is attached, so this does not
            // fire a change back into a bean.
            if (!bean.isCheck()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }

            checkBox.setText(bean.getTitle());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the shared topic object, so the choice is kept in dataList and
                    // reaches the result even after another tab is shown.
                    bean.setCheck(isChecked);

                    // The footer shows the description of the topic toggled last, whether it was
                    // checked or unchecked.
                    tvRemark.setText(bean.getDes());
                }
            });
        }
    }
}
