/*
 * Shows a user's published articles as a pull-to-refresh list driven by BaseListActivity. The base
 * class gets the layout, data source and row template from the three overrides. The user id comes
 * from the "uid" intent extra. The count label is kept in a static field so code outside this
 * activity can reach it.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityPublishedArticlesListData;
import com.tellerel.homewear.tpl.ActivityPublishedArticlesListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

public class ActivityPostedArticlesList extends BaseListActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    /**
     * Stays empty when the intent has no "uid" extra, and the empty value is passed to the data
     * source as is.
     */
    private String uid="";
   /**
    * Static, so it is shared by every instance; the screen created last overwrites it.
    */
   public static TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("发布文章");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Looked up by hand because it is not bound with @BindView; this needs the layout to be in
        // place, as the bind above already does.
        tvCount= (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's label unless a newer screen holds the field.
        if (tvCount == findViewById(R.id.tvCount)) {
            // Compares by reference, so an older screen being destroyed does not clear the label
            // of a newer one.
            tvCount = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_postedarticleslist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        if(getIntent().getStringExtra("uid")!=null){
            // Reads the extra on each call, so a later data source picks up the same id.
            uid=getIntent().getStringExtra("uid");
        }
        return new ActivityPublishedArticlesListData(_activity,uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityPublishedArticlesListTpl.class;
    }
}
