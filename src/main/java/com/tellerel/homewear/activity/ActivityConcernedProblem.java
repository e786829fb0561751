/*
 * Lists the questions the user follows through BaseListActivity, using a data source and a row
 * template, and lets the user delete some of them. edit() shows or hides the delete bar and each
 * loaded item's checkbox, cbAll sets every item's check flag, and btnDelete sends the fids of
 * checked items to follow_del. A successful delete leaves edit mode and calls
 * listViewHelper.refresh(), and onStartRefresh also forces normal mode whenever a refresh starts.
 * Items are read back by position from listViewHelper's adapter and cast to
 * FollowQueBean.DataBean.ListBean.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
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
import com.tellerel.homewear.bean.FollowQueBean;
import com.tellerel.homewear.data.ActivityConcernedProblemData;
import com.tellerel.homewear.tpl.ActivityConcernedProblemTpl;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataAdapter;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

public class ActivityConcernedProblem extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @BindView(R.id.btnDelete)
    Button btnDelete;

    @BindView(R.id.llEdit)
    LinearLayout llEdit;

    /**
     * Static so the row template can reach it; it holds the checkbox of the screen in front and is
     * cleared when that screen is destroyed.
     */
    public static CheckBox cbAll;

    TextView tvEdit;

    /**
     * True in normal mode and false while editing; edit() flips it, and onStartRefresh sets it
     * just before calling edit().
     */
    boolean isEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        cbAll = (CheckBox) findViewById(R.id.cbAll);

        topbar.setTitle("关注的问题");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Sends the personal-info refresh broadcast as soon as the screen opens, before any
        // delete.
        Intent intent=new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
        sendBroadcast(intent);
        tvEdit = topbar.getRight_tv();
        topbar.setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        // Top-bar text color for normal mode; edit() switches to another color for edit mode and
        // back again.
        tvEdit.setTextColor(Color.parseColor("#FD632F"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static select-all box follows the screen in front, so a screen shown again reads
        // its own box.
        cbAll = (CheckBox) findViewById(R.id.cbAll);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's select-all box unless a newer screen holds the field.
        if (cbAll == findViewById(R.id.cbAll)) {
            cbAll = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_concerned_problem;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityConcernedProblemData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityConcernedProblemTpl.class;
    }

    @OnClick({R.id.cbAll, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                // Applies the select-all state to every item the adapter currently holds, skipping
                // nulls, then redraws the list; items loaded later keep their own flags.
                if (cbAll.isChecked()) {
                    for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                        FollowQueBean.DataBean.ListBean bean = (FollowQueBean.DataBean.ListBean)
                                listViewHelper.getAdapter().getItem(i);
                        if (bean != null) {
                            bean.setCheck(true);
                        }
                    }
                } else {
                    for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                        FollowQueBean.DataBean.ListBean bean = (FollowQueBean.DataBean.ListBean)
                                listViewHelper.getAdapter().getItem(i);
                        if (bean != null) {
                            bean.setCheck(false);
                        }
                    }
                }
                listViewHelper.getAdapter().notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                StringBuilder builder = new StringBuilder();
                boolean flag = false;
                // Collects the fid of each checked item followed by a comma, so fids 3 and 7 give
                // "3,7,".
                for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                    FollowQueBean.DataBean.ListBean bean = (FollowQueBean.DataBean.ListBean)
                            listViewHelper.getAdapter().getItem(i);

                    if (bean != null) {
                        if (bean.isCheck()) {
                            flag = true;
                            builder.append(bean.getFid() + ",");
                        }
                    }
                }
                if (!flag) {
                    RxToast.error(_activity, "请选择要删除的问题").show();
                    return;
                }
                // At least one fid was appended, so removing the last character only drops the
                // trailing comma and "3,7" is sent.
                AppUtil.getApiClient(ac).follow_del(builder.toString().substring(0, builder.length() - 1), callback);
                break;
        }
    }


    /**
     * Flips between normal and edit mode, changing the top-bar text and color, the delete bar and
     * each loaded item's checkbox, then redraws the list.
     */
    private void edit() {
        // 正常+编辑
        if (isEdit) {
            isEdit = false;
            tvEdit.setText("取消");
            tvEdit.setTextColor(Color.parseColor("#525252"));

            llEdit.setVisibility(View.VISIBLE);
            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                FollowQueBean.DataBean.ListBean bean = (FollowQueBean.DataBean.ListBean)
                        listViewHelper.getAdapter().getItem(i);
                if (bean != null) {
                    bean.setCheckShow(true);
                }
            }
        } else {
            isEdit = true;
            tvEdit.setText("编辑");
            tvEdit.setTextColor(Color.parseColor("#FD632F"));
            llEdit.setVisibility(View.GONE);
            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                FollowQueBean.DataBean.ListBean bean = (FollowQueBean.DataBean.ListBean)
                        listViewHelper.getAdapter().getItem(i);
                if (bean != null) {
                    bean.setCheckShow(false);
                }
            }
        }
        listViewHelper.getAdapter().notifyDataSetChanged();
    }

    /**
     * In this class only follow_del is given this callback, so any OK result is handled as a
     * finished delete.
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

                RxToast.success(_activity, "删除成功").show();
                // Resets the mode fields directly, then reloads the list so deleted questions
                // disappear.
                isEdit = true;
                tvEdit.setText("编辑");
                tvEdit.setTextColor(Color.parseColor("#FD632F"));
                llEdit.setVisibility(View.GONE);
                listViewHelper.refresh();

            } else {
                // A result that is not OK shows the server message and keeps edit mode and the
                // current selections.
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        // Failures dismiss the loading dialog and say what went wrong; edit mode stays for a retry.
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
    };

    @Override
    public void onStartRefresh(IDataAdapter adapter) {
        super.onStartRefresh(adapter);
        if(tvEdit!=null){
            isEdit=false;
            edit();
        }
    }
}
