/*
 * Shows a list of picture addresses as a grid, loading each one through AppContext. Tapping any
 * cell opens the zoom screen with the whole list, not just the tapped picture. The position is not
 * passed, so the zoom screen is not told which picture was tapped. AdapterDynamicsDetailPics
 * extends this class and adds nothing, so both grids behave the same.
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
import com.tellerel.homewear.activity.ActivityZoomPictures;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a dynamic (home feed, details, posted list) or of a forwarded item. A tap opens all the pictures in the
 * zoom screen.
 */
public class AdapterHomeArticlesPics extends BaseAdapter {
    /**
     * The picture addresses; the same list feeds the cells and the Bundle sent to the zoom screen.
     */
    private List<String> paths;
    private Activity context;
    private AppContext ac;

    public AdapterHomeArticlesPics(List<String> paths, Activity context, AppContext ac) {
        this.paths = paths;
        this.context = context;
        this.ac = ac;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated once and later reused with the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homearticles_pics, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the address twice; a null entry is passed to setImage as an empty string.
        ac.setImage(viewHolder.iv, paths.get(position) == null ? "" : paths.get(position));
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // putStringArrayList takes an ArrayList, so the list is copied into one when the
                // cell is tapped; later changes to paths do not reach a screen that is already
                // open.
                b.putStringArrayList("imgs", new ArrayList<>(paths));
                UIHelper.jump(context, ActivityZoomPictures.class, b);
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
