/*
 * Shows collected pictures as image cells; tapping a picture starts the picture screen with that
 * work's id under the key "id". Each bind loads the bean's image through AppContext, with null
 * sent as an empty string, and attaches a listener that captures the bean. The list, Activity and
 * AppContext come in through the constructor and stay fixed for the adapter's life.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.bean.CollectsBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * The first collected pictures on the favourites screen. A tap opens the work's picture screen by id.
 */
public class AdapterFavoritesPictures extends BaseAdapter {
    private List<CollectsBean.DataBean.ImagesBean> list;
    private Activity context;
    private AppContext ac;

    public AdapterFavoritesPictures(List<CollectsBean.DataBean.ImagesBean> list, Activity context, AppContext ac) {
        this.list = list;
        this.context = context;
        this.ac = ac;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and bound; a recycled one gets its holder back from the tag, so
        // both paths leave viewHolder set.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorites_pictures, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CollectsBean.DataBean.ImagesBean bean = list.get(position);
        // Empty string in place of a null image, so setImage never gets null.
        ac.setImage(viewHolder.iv, bean.getImages() == null ? "" : bean.getImages());
        // Only the image takes the tap. The listener is replaced on each bind, which keeps a
        // recycled cell from opening an earlier picture.
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the id as a String under "id", the same key the designer portfolio grid
                // uses for this screen.
                bundle.putString("id", bean.getId());
                UIHelper.jump(context, ActivityPictureOn.class, bundle);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
