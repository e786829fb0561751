/*
 * Shows collected pictures as image cells with selection checkboxes. Tapping an image toggles its
 * checkbox in selection mode, or otherwise opens the picture screen with the item's id. The
 * checkbox listener stores the choice on the item and keeps the static select-all checkbox
 * ActivityCollectionPicture.cbAll in step with the whole data list. That static field must
 * therefore be set before any checkbox changes.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityCollectionPicture;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.bean.CollectionPicturesBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

public class AdapterCollectionPictures extends BaseQuickAdapter<CollectionPicturesBean.DataBean.ListBean> {
    List<CollectionPicturesBean.DataBean.ListBean> data;
    Context context;
    AppContext ac;
    public AdapterCollectionPictures(List<CollectionPicturesBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_collectionpictures, data);
        this.data = data;
        this.context = context;
        this.ac = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CollectionPicturesBean.DataBean.ListBean bean) {
        final CheckBox cb = baseViewHolder.getView(R.id.cb);
        ImageView iv = baseViewHolder.getView(R.id.iv);
        // A reused cell still holds the previous item's listener; drop it before the state is set.
        cb.setOnCheckedChangeListener(null);
        // The checked state is applied while no listener is attached, so binding alone never
        // touches the select-all box.
        if (bean.isCheck()){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
        if (!bean.isCheckShow()){
            cb.setVisibility(View.GONE);
        }else{
            cb.setVisibility(View.VISIBLE);
        }
        ac.setImage(iv,bean.getImages()==null?"":bean.getImages());
        // In selection mode an image tap flips the checkbox and so triggers the listener below;
        // otherwise the context must be an Activity for the cast in the jump.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.getVisibility()==View.VISIBLE){
                    if (cb.isChecked()){
                        cb.setChecked(false);
                    }else{
                        cb.setChecked(true);
                    }
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",bean.getId());
                    UIHelper.jump((Activity) context, ActivityPictureOn.class,bundle);
                }
            }
        });

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking runs a full scan: select-all turns on only if no non-null item is
                // unchecked, and null entries are skipped. E.g. with 3 items, 2 checked, checking
                // the third turns it on. Unchecking any item clears select-all at once, with no
                // scan.
                if (isChecked) {
                        bean.setCheck(true);
                        boolean allChecked = true;
                        for (int i = 0; i < data.size(); i++) {
                            CollectionPicturesBean.DataBean.ListBean item = data.get(i);
                            if (item != null && !item.isCheck()) {
                                allChecked = false;
                            }

                        }
                        ActivityCollectionPicture.cbAll.setChecked(allChecked);
                } else {
                    bean.setCheck(false);
                    ActivityCollectionPicture.cbAll.setChecked(false);
                }
            }
        });
    }
}
