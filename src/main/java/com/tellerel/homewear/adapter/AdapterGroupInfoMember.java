/*
 * Feeds a member grid for a group's info screen. Each non-null entry draws a member cell whose tap
 * opens the general or designer personal centre according to the member's type. A null entry draws
 * the add-members cell instead, which starts ActivitySelectContacts for a result under request
 * code 1003 with the group id. Rows are recycled through a ViewHolder kept in the convertView tag,
 * so both cells' visibility and listeners are reset on every call.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.activity.ActivitySelectContacts;
import com.tellerel.homewear.bean.GroupInfoBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

public class AdapterGroupInfoMember extends BaseAdapter {
    List<GroupInfoBean.DataBean.MemberResultBean> list;
    Context context;
    AppContext ac;
    String groupId;


    public AdapterGroupInfoMember(List<GroupInfoBean.DataBean.MemberResultBean> list, Context context, AppContext ac, String groupId) {
        this.list = list;
        this.context = context;
        this.ac = ac;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the row root's layout attributes are not resolved
            // against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_members, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // One bundle per bind, shared by whichever listener is set below; repeated taps put the
        // same keys into it again.
        final Bundle bundle = new Bundle();
        if (list.get(position) != null) {
            viewHolder.llMembers.setVisibility(View.VISIBLE);
            viewHolder.llAddMembers.setVisibility(View.GONE);
            viewHolder.name.setText(list.get(position).getNickname());
            ac.setImage(viewHolder.ivHead, list.get(position).getHeadimage() == null ? "" : list.get(position).getHeadimage());
            viewHolder.llMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is read again at tap time by position. Type "1" opens the general
                    // personal centre, "2" the designer one, and any other or null type does
                    // nothing. Example: type "2" with id "7" opens the designer page with uid "7".
                    if (list.get(position).getType() != null) {
                        bundle.putString("uid", list.get(position).getId());
                        if (list.get(position).getType().equals("1")) {//客户
                            UIHelper.jump((Activity) context, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (list.get(position).getType().equals("2")) {//设计师
                            UIHelper.jump((Activity) context, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                }
            });
        } else {
            // A null slot marks the add-members cell, which hides the member layout and shows the
            // add layout.
            viewHolder.llMembers.setVisibility(View.GONE);
            viewHolder.llAddMembers.setVisibility(View.VISIBLE);
            viewHolder.llAddMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle.putString("group_id", groupId);
                    // Needs an Activity context; the hosting Activity receives the result under
                    // request code 1003.
                    UIHelper.jumpForResult((Activity) context, ActivitySelectContacts.class, bundle, 1003);
                }
            });

        }
        return convertView;
    }

    /**
     * Holds the four row views that ButterKnife binds, so a reused row skips the view lookups.
     */
    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.ivHead)
        RoundedImageView ivHead;
        @BindView(R.id.llMembers)
        LinearLayout llMembers;
        @BindView(R.id.llAddMembers)
        LinearLayout llAddMembers;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
