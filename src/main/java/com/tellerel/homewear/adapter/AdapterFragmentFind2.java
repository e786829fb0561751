/*
 * Uses the same cell binding and tap behaviour as AdapterFragmentFind, but inflates item_find_gv2
 * and also loads the poster's avatar into ivHead.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.bean.FindworksListBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * fragment发现适配器
 */
public class AdapterFragmentFind2 extends BaseQuickAdapter<FindworksListBean.DataBean.ListBean> {
    private Context context;
    private AppContext ac;

    public AdapterFragmentFind2(List<FindworksListBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_find_gv2, data);
        this.context = context;
        this.ac = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FindworksListBean.DataBean.ListBean dataBean) {
        final ImageView imageView = baseViewHolder.getView(R.id.iv);
        ImageView ivHead = baseViewHolder.getView(R.id.ivHead);

        // Null image URLs are passed to ac.setImage as empty strings, and a null title falls back
        // to empty text in the same way.
        ac.setImage(imageView, dataBean.getImages() == null ? "" : dataBean.getImages());
        ac.setImage(ivHead, dataBean.getHeadimage() == null ? "" : dataBean.getHeadimage());
        baseViewHolder.setText(R.id.tvName, dataBean.getTitle() == null ? "" : dataBean.getTitle());

        baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reads the entry captured at bind time, so the id opened is the one this
                // cell last showed. The cast requires the context to be an Activity.
                Bundle bundle = new Bundle();
                bundle.putString("id", dataBean.getId());
                UIHelper.jump((Activity) context, ActivityPictureOn.class, bundle);
            }
        });
    }
}
