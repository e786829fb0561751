/*
 * Shows collected articles as rows of a title and a cover image, and opens the article detail
 * screen when a row is tapped. Each bind reads the bean at the position, shows its fields with
 * null replaced by an empty string, and attaches a click listener that captures that bean. The
 * list is kept by reference and only read, so the owning screen changes it and then notifies the
 * adapter.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.bean.CollectsBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * The first collected articles on the favourites screen. A tap opens the article.
 */
public class AdapterFavoritesArticles extends BaseAdapter {
    private List<CollectsBean.DataBean.ArticleBean> list;
    private Activity context;
    private AppContext ac;

    public AdapterFavoritesArticles(List<CollectsBean.DataBean.ArticleBean> list, Activity context, AppContext ac) {
        this.list = list;
        this.context = context;
        this.ac = ac;
    }

    @Override
    public int getCount() {
        // Zero for a null list keeps the list empty, so no position is ever looked up in a missing
        // list.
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
        // Only a new row is inflated; a reused row returns its ViewHolder from the tag set just
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorites_articles, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener created below can capture this row's article.
        final CollectsBean.DataBean.ArticleBean bean = list.get(position);
        // A missing title is shown as empty text.
        viewHolder.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        ac.setImage(viewHolder.ivImage, bean.getImage() == null ? "" : bean.getImage());
        // The whole row is the tap target, not just the image as in the picture grids; it is set
        // on each bind so a reused row opens the article it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The article id travels under the key "id", and the detail screen must read the
                // same key.
                bundle.putString("id", bean.getId());
                UIHelper.jump(context, ActivityArticlesDetail.class, bundle);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivImage)
        ImageView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
