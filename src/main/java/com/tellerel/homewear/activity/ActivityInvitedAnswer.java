/*
 * Shows a pull-to-refresh list for one question id, loaded by ActivityInvitedAnswerData and drawn
 * row by row with ActivityInvitedAnswerTpl. getDataSource reads the id from the launch intent and
 * stores it in the public field before building the data source. onCreate then binds the topbar
 * after super.onCreate and sets its title and back button.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityInvitedAnswerData;
import com.tellerel.homewear.tpl.ActivityInvitedAnswerTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * 邀请回答：可邀请的大师列表，每行可邀请（invite）
 */
public class ActivityInvitedAnswer extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    /**
     * The question's id, read by the rows when they invite.
     */
    public String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitedanswer;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // The id comes from the intent extras, not mBundle. A missing extra leaves id empty, and
        // the data source is built with that empty id.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        return new ActivityInvitedAnswerData(_activity, id);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityInvitedAnswerTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind follows super.onCreate, because this class never calls setContentView itself.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("邀请回答");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }
}
