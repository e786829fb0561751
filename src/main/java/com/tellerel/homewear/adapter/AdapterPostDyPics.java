/*
 * Adapter for the images attached to a new post. pics holds file paths plus an empty string used
 * as a trailing "add" slot, and getCount normalises that list every time it is asked: it appends
 * the empty slot if missing and drops index 9 once the list reaches ten entries. getView shows
 * either the add button or a decoded picture with a delete button. The add button opens
 * ActivityPhotoAlbum for result 1002 with the list. The delete button removes the entry in place
 * and refreshes.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPhotoAlbum;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.RxDataUtils;

import java.util.ArrayList;

public class AdapterPostDyPics extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, so getCount and the delete button
     * change the caller's list directly.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private Activity context;

    public AdapterPostDyPics(Activity context, ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        LogUtils.e(pics);
        // The list must hold at least one entry here, since an empty list makes the index -1.
        // Example: ["a"] becomes ["a", ""].
        if(!"".equals(pics.get(pics.size()-1))){
            pics.add("");
        }
        // Caps the grid at nine cells. With nine paths, the appended "" makes ten and remove(9)
        // drops it, so no add slot shows; eight paths give eight pictures plus an add cell.
        if (pics.size() == 10) {
            pics.remove(9);
        }
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row uses the layout's own root without parent
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_postdypics, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last cell is the add button when its entry is empty, and a ninth picture when the
        // list is full.
        if (position == pics.size() - 1) {//最后一个 
            if (RxDataUtils.isNullString(pics.get(position))) {//没有图片          
                viewHolder.ivAdd.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setVisibility(View.GONE);
                viewHolder.ivSource.setVisibility(View.GONE);
            } else {
                viewHolder.ivAdd.setVisibility(View.GONE);
                viewHolder.ivSource.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                // Decodes the whole file at full size on every bind.
                viewHolder.ivSource.setImageBitmap(BitmapFactory.decodeFile(pics.get(position)));
            }

        } else if (position < pics.size()) {
            viewHolder.ivAdd.setVisibility(View.GONE);
            viewHolder.ivSource.setVisibility(View.VISIBLE);
            viewHolder.ivDel.setVisibility(View.VISIBLE);
            viewHolder.ivSource.setImageBitmap(BitmapFactory.decodeFile(pics.get(position)));
        } else {
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
            viewHolder.ivDel.setVisibility(View.GONE);
            viewHolder.ivSource.setVisibility(View.GONE);
        }

        viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Hands the same list to the album screen, trailing "" included.
                bundle.putStringArrayList("dataList", pics);
                // Request code 1002 is what the hosting Activity's result handler receives for
                // this pick.
                UIHelper.jumpForResult(context,ActivityPhotoAlbum.class,bundle,1002);
            }
        });
        viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(position);
                // position is the one captured at bind time and is removed by index. Example: full
                // nine paths, delete index 3 leaves eight, and the refresh's getCount appends ""
                // so the add cell returns.
                pics.remove(position);
                LogUtils.e(pics);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Stored on the row view with setTag and filled by the generated binding, so recycled rows
     * skip the lookup.
     */
    static class ViewHolder {
        @BindView(R.id.ivSource)
        ImageView ivSource;
        @BindView(R.id.ivAdd)
        ImageView ivAdd;
        @BindView(R.id.ivDel)
        ImageView ivDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
