/*
 * Shows the message list on the shared BaseListActivity, which is given the layout, a data source
 * and a row template class. Each time the screen is created it sends a broadcast with the custom
 * action PersonalInfoRefreshBroadCast and removes the list's dividers.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityMessageListData;
import com.tellerel.homewear.tpl.ActivityMessageListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

public class ActivityMessageList extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        topbar.setTitle("消息");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // An implicit broadcast with an app-defined action, sent each time this screen is created.
        sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
        // A null divider removes the lines between rows.
        listView.setDivider(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // Builds a new data source for this activity each time it is asked for.
        return new ActivityMessageListData(_activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityMessageListTpl.class;
    }


}
