/*
 * Shows, as a list, the users who liked posts of the user given by the "uid" extra. The overrides
 * give the parent BaseListActivity its layout, an ActivityThumbUpListData source built from the
 * uid, and ActivityThumbUpListTpl as the row class. onCreate only binds the views and sets up the
 * top bar.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityThumbUpListData;
import com.tellerel.homewear.tpl.ActivityThumbUpListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 点赞列表: the users who liked the posts of the user passed as the "uid" extra.
 */
public class ActivityThumbUpList extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    String uid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thumbup_list;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // A missing extra leaves uid as "", and that empty id is passed to the data source
        // unchanged.
        if (getIntent().getStringExtra("uid") != null) {
            uid = getIntent().getStringExtra("uid");
        }
        return new ActivityThumbUpListData(_activity, uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityThumbUpListTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("点赞");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }
}
