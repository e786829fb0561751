/*
 * Binds a discovery grid cell from a works entry, showing its cover image and title. Tapping the
 * cell's root view opens ActivityPictureOn with that entry's id.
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
public class AdapterFragmentFind extends BaseQuickAdapter<FindworksListBean.DataBean.ListBean> {
    private Context context;
    private AppContext ac;

    public AdapterFragmentFind(List<FindworksListBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_find_gv, data);
        this.context = context;
        this.ac = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FindworksListBean.DataBean.ListBean dataBean) {
        final ImageView imageView = baseViewHolder.getView(R.id.iv);
        // Null images or title fall back to empty strings; the entry itself is dereferenced
        // directly, so it must not be null.
        ac.setImage(imageView, dataBean.getImages() == null ? "" : dataBean.getImages());
        baseViewHolder.setText(R.id.tvName, dataBean.getTitle() == null ? "" : dataBean.getTitle());

        baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh bundle is built for each tap and carries only the id. The context passed
                // to the constructor must be an Activity, or this cast throws.
                Bundle bundle = new Bundle();
                bundle.putString("id", dataBean.getId());
                UIHelper.jump((Activity) context, ActivityPictureOn.class, bundle);
            }
        });
    }
}
