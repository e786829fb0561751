/*
 * Shows the home "talent show" strip: each row sets the nickname and loads the avatar through
 * AppContext.setImage. Tapping the avatar opens either the general or the designer personal
 * center, chosen by the bean's type, passing the bean id under "uid".
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.bean.MasterBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * 首页-大咖人才秀
 */
public class AdapterHomeRVTaLentshow extends BaseQuickAdapter<MasterBean.DataBean> {
    private Activity context;
    private AppContext ac;
    public AdapterHomeRVTaLentshow(List<MasterBean.DataBean> data, Activity context) {
        super(R.layout.item_home_rvtalentshow, data);
        this.context=context;
        // The Activity's Application must be an AppContext; the cast fails otherwise. The cached
        // instance is reused for image loading in every bind.
        ac=(AppContext) context.getApplication();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MasterBean.DataBean bean) {
        RoundedImageView imageView=baseViewHolder.getView(R.id.ivHead);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("uid",bean.getId());
                // Type "1" opens the general center, "2" the designer center; any other value
                // makes the tap do nothing.
                if(bean.getType().equals("1")){
                    UIHelper.jump(context,ActivityGeneralPersonalCenter.class,bundle);
                }else if(bean.getType().equals("2")){
                    UIHelper.jump(context,ActivityDesignerPersonalCenter.class,bundle);
                }
            }
        });
        // A null nickname is shown as an empty name.
        baseViewHolder.setText(R.id.tvName,bean.getNickname()==null?"":bean.getNickname());
        ac.setImage(imageView,bean.getHeadimage());
    }
}
