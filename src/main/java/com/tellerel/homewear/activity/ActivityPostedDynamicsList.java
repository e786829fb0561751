/*
 * Shows a user's posted dynamics as a pull-to-refresh list built by BaseListActivity. The base
 * class takes the layout, data source and row template from the overrides. The list is filtered by
 * the "uid" intent extra, which defaults to an empty string. The count label is published in a
 * static field so code outside this activity can update it.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityPostedDynamicsListData;
import com.tellerel.homewear.tpl.ActivityPostedDynamicsListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

public class ActivityPostedDynamicsList extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    String uid = "";
    /**
     * Static and shared across instances: each onCreate overwrites it with its own view, and
     * onDestroy clears it only if it still points there.
     */
    public static TextView tvCount;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posteddynamicslist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        if (getIntent().getStringExtra("uid") != null) {
            // The extra is read only when present; otherwise the earlier value is kept and passed
            // on.
            uid = getIntent().getStringExtra("uid");
        }
        return new ActivityPostedDynamicsListData(_activity, uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityPostedDynamicsListTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("发布动态");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Assigned after ButterKnife.bind, once the content view exists; before this the field may
        // still hold another screen's label or null.
        tvCount = (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's label unless a newer screen holds the field.
        if (tvCount == findViewById(R.id.tvCount)) {
            // Reference equality ensures only this screen's own label is released. A newer
            // screen's label stays set.
            tvCount = null;
        }
        super.onDestroy();
    }
}
