/*
 * Shows a comment list through BaseListActivity, which is given the layout, a data source built
 * with the uid from the launching intent, and a row template class.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityCommentariesListData;
import com.tellerel.homewear.tpl.ActivityCommentariesListDataTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

public class ActivityCommentariesList extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    /**
     * Public and static; it is set in onCreate and cleared in onDestroy only if it still points to
     * this screen's view.
     */
    public static TextView tvCount;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("评论列表");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        tvCount = (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's count view unless a newer screen has taken the field over.
        if (tvCount == findViewById(R.id.tvCount)) {
            tvCount = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commentarieslist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // A missing uid extra leaves uid as the empty string, so the data source never receives
        // null.
        if (getIntent().getStringExtra("uid") != null) {
            uid = getIntent().getStringExtra("uid");
        }
        return new ActivityCommentariesListData(_activity, uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityCommentariesListDataTpl.class;
    }

}
