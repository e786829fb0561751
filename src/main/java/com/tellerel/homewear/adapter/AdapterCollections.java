/*
 * Lists collected articles with title, time, cover and author avatar. Each row switches between a
 * browse mode that opens the article detail screen and a selection mode in which the checkbox is
 * shown and the avatar is hidden. The checkbox listener stores the choice on the item. It also
 * keeps the static select-all box ActivityCollections.cbAll consistent with every item in the data
 * list, so that field must be set before any checkbox changes.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityCollections;
import com.tellerel.homewear.bean.CollectionsBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

public class AdapterCollections extends BaseQuickAdapter<CollectionsBean.DataBean.ListBean> {
    List<CollectionsBean.DataBean.ListBean> data;
    Context context;
    AppContext ac;

    public AdapterCollections(List<CollectionsBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_collections, data);
        this.data = data;
        this.context = context;
        this.ac = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CollectionsBean.DataBean.ListBean bean) {
        final CheckBox cb = baseViewHolder.getView(R.id.cb);
        ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
        ImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        LinearLayout root = baseViewHolder.getView(R.id.root);
        // A reused row still holds the previous item's listener; drop it before the state is set.
        cb.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so restoring the checked state during binding
        // never updates select-all.
        if (bean.isCheck()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // The checkbox and avatar are never both visible: selection mode hides ivHead, and browse
        // mode hides the checkbox.
        if (!bean.isCheckShow()) {
            cb.setVisibility(View.GONE);
            ivHead.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.GONE);
        }

        // The whole row is the click target; with the checkbox visible a tap flips it and the
        // listener below runs, otherwise the id goes to ActivityArticlesDetail, which needs
        // context to be an Activity.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.getVisibility() == View.VISIBLE) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("id",bean.getId());
                    UIHelper.jump((Activity) context, ActivityArticlesDetail.class,bundle);
                }
            }
        });

        // A null time, title, cover or avatar URL falls back to an empty string before binding.
        baseViewHolder.setText(R.id.time, bean.getCreate_time() == null ? "" : bean.getCreate_time())
                .setText(R.id.tvTitle, bean.getTitle() == null ? "" : bean.getTitle());
        ac.setImage(ivImage, bean.getImage() == null ? "" : bean.getImage());
        ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
        // The listener is attached last, so the setChecked calls above cannot trigger it.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all turns on only after a full pass finds no unchecked non-null item;
                // e.g. with 5 items and 4 checked, checking the fifth turns it on. Unchecking any
                // item turns it off without a scan.
                if (isChecked) {
                    bean.setCheck(true);
                    boolean allChecked = true;
                    for (int i = 0; i < data.size(); i++) {
                        CollectionsBean.DataBean.ListBean item = data.get(i);
                        if (item != null && !item.isCheck()) {
                            allChecked = false;
                        }

                    }
                    ActivityCollections.cbAll.setChecked(allChecked);
                } else {
                    bean.setCheck(false);
                    ActivityCollections.cbAll.setChecked(false);
                }
            }
        });
    }
}
