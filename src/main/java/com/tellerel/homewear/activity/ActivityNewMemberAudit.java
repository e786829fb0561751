/*
 * Shows the pending join requests of one group as a pull-to-refresh list, with a top bar that only
 * goes back. The base list activity builds the list from getLayoutId, getDataSource and
 * getTemplateClass, and this class then only binds and titles the top bar.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityNewMemberAuditData;
import com.tellerel.homewear.tpl.ActivityNewMemberAuditTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 新成员审核：群主处理 "group_id" 群的入群申请。
 */
public class ActivityNewMemberAudit extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate because this class never sets a content view itself,
        // so the topbar only exists once the base class has inflated the layout.
        ButterKnife.bind(this);
        topbar.setTitle("新成员审核");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_topbar;
    }

    /**
     * Called from super.onCreate, after mBundle is set.
     */
    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // getString can still give null when the extras lack "group_id"; only a missing bundle is
        // turned into an empty id here.
        return new ActivityNewMemberAuditData(_activity, mBundle == null ? "" : mBundle.getString("group_id"));
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityNewMemberAuditTpl.class;
    }
}
