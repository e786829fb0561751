/*
 * Shows a pull-to-refresh list whose loading is left to BaseListActivity. getLayoutId gives the
 * shared list layout with a topbar, getDataSource supplies ActivityGroupInvitationData for the
 * rows, and getTemplateClass names ActivityGroupInvitationTpl to draw each row. onCreate only
 * binds the topbar after super.onCreate and sets its title and back button; this class never calls
 * setContentView itself.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityGroupInvitationData;
import com.tellerel.homewear.tpl.ActivityGroupInvitationTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 群聊邀请：别人把我拉进的群。
 */
public class ActivityGroupInvitation extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("群聊邀请");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_topbar;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityGroupInvitationData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityGroupInvitationTpl.class;
    }
}
