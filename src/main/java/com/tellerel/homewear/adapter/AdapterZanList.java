/*
 * Lists the users who liked something: each row loads the avatar through AppContext.setImage and
 * shows the nickname, with null values shown as empty. Rows have no click handling.
 */
package com.tellerel.homewear.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.DetailThumbListBean;
import com.dravilio.base.app.AppContext;

import java.util.List;

/**
 * 点赞列表
 */

public class AdapterZanList extends BaseQuickAdapter<DetailThumbListBean.DataBean.ListBean> {
    Context context;
    AppContext ac;
    public AdapterZanList(List<DetailThumbListBean.DataBean.ListBean> data,Context context,AppContext ac) {
        super(R.layout.item_zanlist, data);
        this.context=context;
        this.ac=ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailThumbListBean.DataBean.ListBean bean) {
        // A null bean leaves the row showing whatever a recycled holder last had.
        if(bean!=null){
            ImageView ivHead=baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead,bean.getHeadimage()==null?"":bean.getHeadimage());
            baseViewHolder.setText(R.id.tvName,bean.getNickname()==null?"":bean.getNickname());
        }

    }
}
