/*
 * Shows group members as avatar and nickname cells, with no tap handling. Each bind looks up the
 * member at the position, sets the nickname and loads the avatar through AppContext, replacing
 * null fields with empty strings. A plain Context is enough here because the adapter only inflates
 * layouts and never starts a screen.
 */
package com.tellerel.homewear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.GroupQueryUserBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.app.AppContext;

import java.util.List;

/**
 * Group member grid (avatar and nickname) of the group members screen and the group management
 * preview.
 */
public class AdapterGvGroupMember extends BaseAdapter {
    private List<GroupQueryUserBean.DataBean> list;
    private Context context;
    private AppContext ac;

    public AdapterGvGroupMember(List<GroupQueryUserBean.DataBean> list, Context context, AppContext ac) {
        this.list = list;
        this.context = context;
        this.ac = ac;
    }

    @Override
    public int getCount() {
        // A null list counts as zero members.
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
        // Inflation and view binding happen once per cell; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_group_member, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupQueryUserBean.DataBean bean = list.get(position);
        // A null nickname is shown as empty text.
        viewHolder.name.setText(bean.getNickname() == null ? "" : bean.getNickname());
        // The avatar goes into a RoundedImageView; a null address is passed as an empty string.
        ac.setImage(viewHolder.ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.ivHead)
        RoundedImageView ivHead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
