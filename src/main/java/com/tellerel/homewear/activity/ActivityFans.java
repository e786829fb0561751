package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityFansData;
import com.tellerel.homewear.tpl.ActivityFansTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

public class ActivityFans extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;


    /**
     * Static, so it always refers to the count view of the most recently created instance, until
     * that instance is destroyed.
     */
    public static TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No setContentView here: bind relies on super.onCreate having set the layout from
        // getLayoutId().
        ButterKnife.bind(this);
        this.topbar.setTitle("粉丝");
        this.topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(this._activity));
        this.tvCount = (TextView) this.findViewById(R.id.tvCount);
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
        return R.layout.activity_fans;
    }


    @Override
    protected IDataSource<ArrayList> getDataSource() {
        return new ActivityFansData(this._activity);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityFansTpl.class;
    }
}
