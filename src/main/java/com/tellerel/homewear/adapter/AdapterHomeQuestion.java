/*
 * Binds home-page question rows into the item_homedata_rvthree layout, filling title and topic
 * and, when the row carries a question object, its follower count, answer count and description. A
 * tap anywhere on the row root opens ActivityQuestionDetail with the row id in a Bundle under
 * "id".
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.HomeDataBean;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * 首页-问题适配器
 */

public class AdapterHomeQuestion extends BaseQuickAdapter<HomeDataBean.DataBean.ListBean> {
    /**
     * Kept as an Activity because UIHelper.jump starts the detail screen from it.
     */
    Activity context;
    public AdapterHomeQuestion(List<HomeDataBean.DataBean.ListBean> data,Activity context) {
        super(R.layout.item_homedata_rvthree, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDataBean.DataBean.ListBean homeDataBean) {
        // A null bean gets no click listener and no text, so the row keeps whatever a recycled
        // holder last showed.
        if(homeDataBean!=null){
            baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    // Concatenating with "" turns the id into a String whatever type getId
                    // returns.
                    bundle.putString("id",""+homeDataBean.getId());
                    UIHelper.jump(context, ActivityQuestionDetail.class,bundle);
                }
            });
            baseViewHolder.setText(R.id.tvTitle,homeDataBean.getTitle()==null?"":homeDataBean.getTitle())
                    .setText(R.id.tvTopic,homeDataBean.getTopic()==null?"":homeDataBean.getTopic());
            // Without a question object these three views are left untouched rather than cleared.
            if(homeDataBean.getQuestion()!=null) {
                baseViewHolder
                        .setText(R.id.tvAttention, homeDataBean.getQuestion().getFocus_num() + "人关注")
                        .setText(R.id.tvAnswer, homeDataBean.getQuestion().getAnswer_num() + "人回答")
                        .setText(R.id.tvContent, homeDataBean.getQuestion().getDes() == null ? "" : homeDataBean.getQuestion().getDes());
            }


        }
    }
}
