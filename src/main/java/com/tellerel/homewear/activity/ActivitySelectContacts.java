/*
 * Shows a searchable list of friends from the list base class and returns the checked ones to the
 * caller. The item type and the checked flag are supplied by ActivitySelectContactsData and
 * ActivitySelectContactsTpl. Pressing search on the keyboard puts the typed text into that data
 * source as its query and refreshes the list. The confirm button joins the ids and nicknames of
 * checked rows into two comma-separated strings and finishes with RESULT_OK under the extras
 * "data" and "dataName".
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.tellerel.homewear.data.ActivitySelectContactsData;
import com.tellerel.homewear.tpl.ActivitySelectContactsTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

public class ActivitySelectContacts extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Kept as a field so the search listener can pass the query text to the same data source the
     * list helper pages through.
     */
    ActivitySelectContactsData dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The caller may set a custom title through the "title" bundle string; otherwise the
        // default title is used.
        if (null != mBundle && null != mBundle.getString("title")) {
            topbar.setTitle(mBundle.getString("title"));
        } else {
            topbar.setTitle("选择联系人");
        }

        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("确定", listener);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a reload. Returning false lets the
                // editor still run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dataSource.setParams(etSearch.getText().toString());
                    listViewHelper.refresh();
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectcontacts;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // A new data source is created on each call and also stored in the field used by the
        // search box.
        dataSource = new ActivitySelectContactsData(_activity);
        return dataSource;
    }

    @Override
    protected Class getTemplateClass() {
        return ActivitySelectContactsTpl.class;
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderName = new StringBuilder();
            // Only rows currently held by the adapter are scanned, so checked contacts are
            // collected from the list as loaded under the current search.
            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {
                MyFriendsBean.DataBean dataBean = (MyFriendsBean.DataBean) listViewHelper.getAdapter().getItem(i);
                if (dataBean != null && dataBean.isCheck()) {
                    builder.append(dataBean.getId() + ",");
                    builderName.append(dataBean.getNickname() + ",");
                }
            }

            // An empty builder means nothing was checked, so the screen stays open with an error
            // toast.
            if (builder.toString().equals("")) {
                RxToast.error(_activity, "请选择").show();
            } else {
                Intent intent = new Intent();
                // Each id was written with a trailing comma, so the last character is cut off: ids
                // 3 and 7 build "3,7," and return "3,7"; the names are trimmed the same way.
                intent.putExtra("data", builder.toString().substring(0, builder.toString().length() - 1));
                intent.putExtra("dataName", builderName.toString().substring(0, builderName.toString().length() - 1));
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    };
}
