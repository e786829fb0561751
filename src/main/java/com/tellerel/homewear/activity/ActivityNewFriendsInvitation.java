/*
 * Shows a pull-to-refresh list whose loading is left to BaseListActivity. getLayoutId gives the
 * shared list layout with a topbar, getDataSource supplies ActivityNewFriendsInvitationData for
 * the rows, and getTemplateClass names ActivityNewFriendsInvitationTpl to draw each row. onCreate
 * only binds the topbar after super.onCreate and sets its title and back button.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityNewFriendsInvitationData;
import com.tellerel.homewear.tpl.ActivityNewFriendsInvitationTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 新朋友邀请：谁请求加我为好友，在每一行同意或拒绝。
 */
public class ActivityNewFriendsInvitation extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("新朋友邀请");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_topbar;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityNewFriendsInvitationData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityNewFriendsInvitationTpl.class;
    }
}
