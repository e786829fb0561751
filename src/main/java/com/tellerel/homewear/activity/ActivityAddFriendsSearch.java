/*
 * Searches for users to add as friends, on a list screen driven by BaseListActivity through
 * getLayoutId, getDataSource and getTemplateClass. The data source is kept in a field so the
 * keyboard's search action can hand it the query and refresh the list.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityAddFriendsSearchData;
import com.tellerel.homewear.tpl.ActivityAddFriendsSearchTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * @Description 搜索添加好友
 */
public class ActivityAddFriendsSearch extends BaseListActivity {


    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etSearch)
    EditText etSearch;
    ActivityAddFriendsSearchData dataSource;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addfriends_search;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // The field stays null until the base class asks for the data source, which is why the
        // search handler checks it.
        dataSource = new ActivityAddFriendsSearchData(_activity);
        return dataSource;
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityAddFriendsSearchTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        topbar.setTitle("添加朋友");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action triggers a query; the text is passed untrimmed
                // and may be empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && dataSource != null) {
                    dataSource.setParam(etSearch.getText().toString());
                    listViewHelper.refresh();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
    }

}
