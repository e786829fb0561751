/*
 * Lists the letters from strangers with a top-bar toggle between normal mode and edit mode. In
 * edit mode each row shows a checkbox, the select-all box sets every loaded row, and the delete
 * button sends the checked ids in one delLetter call and then refreshes. Each refresh, whether
 * after a delete, on return to the screen or by pull, leaves edit mode. The row template shares
 * cbAll through the static field, so it must be assigned in onCreate before any row uses it.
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
import com.tellerel.homewear.bean.LetterListBean;
import com.tellerel.homewear.data.ActivityStrangeLettersData;
import com.tellerel.homewear.tpl.ActivityStrangeLettersTpl;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataAdapter;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

/**
 * 陌生人私信：点一行标为已读并打开私聊；编辑模式下勾选后删除。
 */
public class ActivityStrangeLetters extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;

    /**
     * The row template keeps it in step with the row checkboxes.
     */
    public static CheckBox cbAll;

    /**
     * The top bar's right text view, restyled by edit() on each toggle.
     */
    TextView tvEdit;

    /**
     * True in normal mode, when the right text reads "编辑"; false while rows can be checked.
     */
    boolean isEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Set after super.onCreate because the layout is inflated there.
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        topbar.setTitle("陌生人私信");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Taken before setRightText so its colour can be set right after.
        tvEdit = topbar.getRight_tv();
        topbar.setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        tvEdit.setTextColor(Color.parseColor("#FD632F"));
    }

    /**
     * Back from a chat: reload so the unread dots follow.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        listViewHelper.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strangeletters;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityStrangeLettersData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityStrangeLettersTpl.class;
    }

    @OnClick({R.id.cbAll, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                // Copies the select-all state onto every loaded row, checked or not.
                for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                    LetterListBean.DataBean bean = (LetterListBean.DataBean) listViewHelper.getAdapter().getItem(i);
                    if (bean != null) {
                        bean.setCheck(cbAll.isChecked());
                    }
                }
                // Rows only redraw their checkboxes after this notify.
                listViewHelper.getAdapter().notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                // A row's id is its sender's id, so this deletes all letters of the checked senders.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                    LetterListBean.DataBean bean = (LetterListBean.DataBean) listViewHelper.getAdapter().getItem(i);
                    if (bean != null && bean.isCheck()) {
                        // Ids 5 and 9 build "5,9,"; the substring below drops the last comma to
                        // send "5,9".
                        builder.append(bean.getId() + ",");
                    }
                }
                // Nothing checked: no request is sent.
                if (builder.length() == 0) {
                    RxToast.error(_activity, "请选择要删除的私信").show();
                    return;
                }
                AppUtil.getApiClient(ac).delLetter(builder.substring(0, builder.length() - 1), callback);
                break;
        }
    }

    private void edit() {
        isEdit = !isEdit;
        tvEdit.setText(isEdit ? "编辑" : "取消");
        tvEdit.setTextColor(Color.parseColor(isEdit ? "#FD632F" : "#525252"));
        // The delete bar is shown only while editing.
        llEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        // Select-all is cleared on every toggle, so it never carries over to the next edit
        // session.
        cbAll.setChecked(false);
        for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
            LetterListBean.DataBean bean = (LetterListBean.DataBean) listViewHelper.getAdapter().getItem(i);
            if (bean != null) {
                // Checks are cleared in both directions, so leaving edit mode drops any selection.
                bean.setCheckShow(!isEdit);
                bean.setCheck(false);
            }
        }
        listViewHelper.getAdapter().notifyDataSetChanged();
    }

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
                if (tag.equals("delLetter")) {
                    RxToast.success(_activity, "删除成功").show();
                    // The refresh also leaves edit mode through onStartRefresh.
                    listViewHelper.refresh();
                }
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
    };

    /**
     * Every reload leaves edit mode.
     */
    @Override
    public void onStartRefresh(IDataAdapter adapter) {
        super.onStartRefresh(adapter);
        // tvEdit is null until onCreate has run past super.onCreate, so a refresh started before
        // then skips the toggle; the isEdit check keeps normal mode from being toggled into edit
        // mode.
        if (tvEdit != null && !isEdit) {
            edit();
        }
    }
}
