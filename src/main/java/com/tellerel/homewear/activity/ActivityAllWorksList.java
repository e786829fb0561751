/*
 * Lists the works of the user given by the "uid" extra on top of BaseListActivity. The activity
 * supplies the layout id, a data source and the row template class, and then titles the bar and
 * wires the back button once the views are bound.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityAllWorksListData;
import com.tellerel.homewear.tpl.ActivityAllWorksListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 全部作品："uid" 用户的作品列表（worksList），点一行看作品
 */
public class ActivityAllWorksList extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allworkslist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        String uid = getIntent().getStringExtra("uid");
        // A missing "uid" extra becomes an empty string, so the data source never receives null.
        return new ActivityAllWorksListData(_activity, uid == null ? "" : uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityAllWorksListTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The topbar field stays null until this bind runs, so the title and back button setup
        // must follow it.
        ButterKnife.bind(this);
        topbar.setTitle("全部作品");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }
}
