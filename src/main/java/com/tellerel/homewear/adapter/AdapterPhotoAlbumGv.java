/*
 * Shows local picture files as a grid, each with a check box. A box is checked when its path is in
 * the selected list. Tapping a cell flips the box and passes the cell, its position, its path and
 * the new state to the listener. The adapter only reads the selected list; the listener must add
 * or remove the path there, or the box returns to its old state the next time the cell is bound.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.homewear.R;

import java.util.ArrayList;

/**
 * Album grid of local picture paths with a check box on each. A picture shows checked while its
 * path is in the selected list; a tap toggles the box and reports it to the listener, which keeps
 * the selected list.
 */
public class AdapterPhotoAlbumGv extends BaseAdapter {
    private Activity context;
    /**
     * Paths of the local files on the device, without a URI scheme.
     */
    private ArrayList<String> dataList;
    /**
     * Read only here, to decide each box's state at bind time; the caller keeps it up to date.
     */
    private ArrayList<String> selectedDataList;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Optional; with no listener set, a tap still flips the box but reports it to no one.
     */
    private OnItemClickListener onItemClickListener;

    public AdapterPhotoAlbumGv(Activity context, ArrayList<String> dataList, ArrayList<String> selectedDataList,
                               ImageLoader loader, DisplayImageOptions options) {
        this.context = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        this.loader = loader;
        this.options = options;
    }

    /**
     * May be called at any time after construction, because getView looks up the current listener
     * only when a tap happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new cell is inflated; a recycled one returns its holder from the tag. The holder is
        // final so the click handler can use it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photoalbum_gv, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String path = dataList.get(position);
        loader.displayImage("file://" + path, viewHolder.iv, options);
        // The box is set from the selected list on every bind, because a recycled cell still shows
        // the check state of the picture it held before.
        viewHolder.cb.setChecked(selectedDataList.contains(path));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped before the listener is called, so isChecked below is the new
                // state: tapping an unchecked picture reports true.
                viewHolder.cb.setChecked(!viewHolder.cb.isChecked());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewHolder.cb, position, path, viewHolder.cb.isChecked());
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        /**
         * The CheckBox is passed in, so the listener can uncheck it again, for example to refuse a
         * selection.
         */
        void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked);
    }

    static class ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.cb)
        CheckBox cb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
