/*
 * Home feed adapter that maps item types 1, 2 and 3 to three row layouts. convert builds one
 * Bundle holding the row id and, by the holder's view type, attaches a root click that opens the
 * dynamic detail screen (type 1) or the question detail screen (type 3). Type 2 rows get no
 * binding.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.HomeDataTypeBean;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * 首页
 */

public class AdapterHomeRVData extends BaseMultiItemQuickAdapter<HomeDataTypeBean>{
    Activity context;
    public AdapterHomeRVData(List<HomeDataTypeBean> data,Activity context) {
        super(data);
        // These type keys are what convert compares getItemViewType against, so a bean reporting
        // any other type gets a layout-less lookup from the base class.
        addItemType(1, R.layout.item_homedata_rvone);
        addItemType(2, R.layout.item_homedata_rvtwo);
        addItemType(3, R.layout.item_homedata_rvthree);
        this.context=context;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class and adds no behaviour.
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDataTypeBean homeDataTypeBean) {
        // Built once per bind and captured by whichever listener is attached, so each row's click
        // carries that row's own id.
        final Bundle bundle = new Bundle();
        bundle.putString("id", homeDataTypeBean.getId());
        // View types other than 1, 2 and 3 fall through with nothing bound.
        switch (baseViewHolder.getItemViewType()){
            case 1://动态
                baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the dynamic detail screen with the row's id.
                        UIHelper.jump(context, ActivityDynamicDetails.class, bundle);
                    }
                });
                break;
            // Work rows get no click and no text here.
            case 2://作品

                break;
            case 3://问题
                baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Opens question detail with the row's "id", as AdapterHomeQuestion does.
                      UIHelper.jump(context, ActivityQuestionDetail.class, bundle);
                    }
                });
                break;
        }
    }

}
