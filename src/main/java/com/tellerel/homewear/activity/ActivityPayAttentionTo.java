/*
 * Lists the followed users in a pull-to-refresh list whose rows come from
 * ActivityPayAttentionToTpl and whose data comes from ActivityPayAttentionToData. The base list
 * activity wires the layout, source and template together, and onCreate then binds and titles the
 * top bar.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityPayAttentionToData;
import com.tellerel.homewear.tpl.ActivityPayAttentionToTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 我的关注: the users the current user follows. Each row unfollows through focus and then
 * refreshes this list.
 */
public class ActivityPayAttentionTo extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected int getLayoutId() {
        // This layout must hold a view with id topbar, or the binding in onCreate fails.
        return R.layout.activity_payattentionto;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // The source gets only the activity, so the list always belongs to the signed-in user.
        return new ActivityPayAttentionToData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityPayAttentionToTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound after super.onCreate because the base class inflates the layout from getLayoutId.
        ButterKnife.bind(this);
        topbar.setTitle("关注");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }
}
