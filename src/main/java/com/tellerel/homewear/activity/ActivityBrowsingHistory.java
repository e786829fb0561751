/*
 * Shows browsing history as groups of records through BaseListActivity, which loads data from
 * ActivityBrowsingHistoryData and renders rows with ActivityBrowsingHistoryTpl. The topbar's right
 * text toggles edit mode, which shows the bottom bar and turns on checkShow for every group and
 * record. cbAll and refreshCheck keep the check flags consistent, and btnDelete sends the hids of
 * the checked records to the server. Each refresh resets the screen to view mode.
 */
package com.tellerel.homewear.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.BrowsingHistoryBean;
import com.tellerel.homewear.data.ActivityBrowsingHistoryData;
import com.tellerel.homewear.tpl.ActivityBrowsingHistoryTpl;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataAdapter;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

public class ActivityBrowsingHistory extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    /**
     * The topbar's right TextView, captured in onCreate so edit() can switch its label; it stays
     * null until then.
     */
    TextView tvEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("最近浏览");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

        tvEdit = topbar.getRight_tv();
        topbar.setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        tvEdit.setTextColor(Color.parseColor("#525252"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browsinghistory;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityBrowsingHistoryData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityBrowsingHistoryTpl.class;
    }

    /**
     * True means view mode: the next edit() call enters edit mode and sets this to false, and the
     * call after that goes back.
     */
    boolean isEdit = true;

    /**
     * Toggles edit mode. Entering it shows llEdit, switches the label to cancel, and sets
     * checkShow on every group and its records; leaving it hides llEdit and clears checkShow.
     * Check flags are left as they are in both directions. Groups that are null or have a null
     * record list are skipped, and each adapter item must be a ListBeanX or the cast throws.
     * notifyDataSetChanged redraws the rows with the new flags.
     */
    private void edit() {
        if (isEdit) {
            isEdit = false;
            tvEdit.setText("取消");
            llEdit.setVisibility(View.VISIBLE);
            BrowsingHistoryBean.DataBean.ListBeanX bean;
            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                bean = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
                if (bean != null && bean.getList() != null) {
                    bean.setCheckShow(true);
                    if (bean.getList() != null) {
                        for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean n : bean.getList()) {
                            n.setCheckShow(true);
                        }
                    }
                }
            }
        } else {
            isEdit = true;
            tvEdit.setText("编辑");
            llEdit.setVisibility(View.GONE);
            BrowsingHistoryBean.DataBean.ListBeanX bean;
            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                bean = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
                if (bean != null && bean.getList() != null) {
                    bean.setCheckShow(false);
                    if (bean.getList() != null) {
                        for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean n : bean.getList()) {
                            n.setCheckShow(false);
                        }
                    }
                }
            }
        }
        listViewHelper.getAdapter().notifyDataSetChanged();
    }

    /**
     * By the time the click handler runs, the tap has already toggled the CheckBox, so isChecked()
     * reads the new state. That state is copied to the check flag of every group and record, then
     * the rows are redrawn.
     */
    @OnClick({R.id.cbAll, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                BrowsingHistoryBean.DataBean.ListBeanX bean;
                if (cbAll.isChecked()) {
                    for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                        bean = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
                        if (bean != null && bean.getList() != null) {
                            bean.setCheck(true);
                            if (bean.getList() != null) {
                                for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean n : bean.getList()) {
                                    n.setCheck(true);
                                }
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                        bean = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
                        if (bean != null && bean.getList() != null) {
                            bean.setCheck(false);
                            if (bean.getList() != null) {
                                for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean n : bean.getList()) {
                                    n.setCheck(false);
                                }
                            }
                        }
                    }
                }
                listViewHelper.getAdapter().notifyDataSetChanged();
                break;
            case R.id.btnDelete:

                // Joins the hid of every checked record with a trailing comma, then drops the last
                // character before sending; for example, checked hids 7 and 9 build "7,9," and
                // send "7,9". Group flags are not read, only record flags. An empty builder means
                // nothing is selected.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                    BrowsingHistoryBean.DataBean.ListBeanX group = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
                    if (group != null && group.getList() != null && group.getList() != null) {
                        for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean n : group.getList()) {
                            if (n.isCheck()) {
                                builder.append(n.getHid() + ",");
                            }
                        }
                    }
                }

                if (builder.toString().equals("")) {
                    RxToast.error(_activity, "请选择要删除的记录").show();
                } else {
                    AppUtil.getApiClient(ac).recordDel(builder.toString().substring(0, builder.toString().length() - 1), new ApiCallback() {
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
                                RxToast.success(_activity, "删除成功").show();
                                // When delete is tapped in edit mode, isEdit is false, so edit()
                                // here returns to view mode; refresh then reloads the list from
                                // the data source.
                                edit();
                                listViewHelper.refresh();
                            } else {
                                RxToast.error(_activity, res.getMessage()).show();
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            hideLoadingDlg();
                            RxToast.error(_activity, "网络异常").show();
                        }

                        @Override
                        public void onParseError(String tag) {
                            hideLoadingDlg();
                            RxToast.error(_activity, "数据异常").show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes checkbox state after a record changes. A group is checked only when all its
     * records are, and cbAll only when every record in the list is. A group with no records counts
     * as checked, one whose record list is null is skipped as in the other loops, and an empty
     * list leaves cbAll checked.
     */
    public void refreshCheck() {
        boolean allChecked = true;
        for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
            BrowsingHistoryBean.DataBean.ListBeanX group = (BrowsingHistoryBean.DataBean.ListBeanX) listViewHelper.getAdapter().getItem(i);
            if (group == null || group.getList() == null) {
                continue;
            }
            boolean groupChecked = true;
            for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean record : group.getList()) {
                if (!record.isCheck()) {
                    groupChecked = false;
                    allChecked = false;
                }
            }
            // The group flag is overwritten on every pass, so a group checked through cbAll
            // becomes unchecked as soon as any of its records is cleared.
            group.setCheck(groupChecked);
        }
        cbAll.setChecked(allChecked);
        listViewHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStartRefresh(IDataAdapter adapter) {
        super.onStartRefresh(adapter);
        if (tvEdit != null) {
            isEdit = false;
            edit();
        }
    }
}
