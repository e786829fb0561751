/*
 * Shows each forward entry as a read-only row with avatar, nickname, title and creation time; no
 * click handlers are set.
 */
package com.tellerel.homewear.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.DetailForwordBean;
import com.dravilio.base.app.AppContext;

import java.util.List;

/**
 * 转发列表
 */
public class AdapterForwardingList extends BaseQuickAdapter<DetailForwordBean.DataBean.ListBean> {
    Context context;
    AppContext ac;

    public AdapterForwardingList(List<DetailForwordBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_forwardinglist, data);
        this.context = context;
        this.ac = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailForwordBean.DataBean.ListBean bean) {

        // A null entry skips binding, so a reused row keeps its previous contents; null fields
        // inside an entry show as empty text or an empty image URL.
        if (bean != null) {
            ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            baseViewHolder
                    .setText(R.id.tvName, bean.getNickname() == null ? "" : bean.getNickname())
                    .setText(R.id.tvContent, bean.getTitle() == null ? "" : bean.getTitle())
                    .setText(R.id.tvCreateTime, bean.getCreate_time() == null ? "" : bean.getCreate_time());
        }
    }


}
