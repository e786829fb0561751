/*
 * Fills one group invitation row with the group's portrait and name, and a line naming the
 * inviter. That line gains a joined suffix when the status is "1". A click on the base template's
 * root opens ActivityGroupManagement with the group id under "targetId".
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityGroupManagement;
import com.tellerel.homewear.bean.GroupInvitationBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * One group invitation: the group, who invited, and whether it was joined. A tap opens the group.
 */
public class ActivityGroupInvitationTpl extends BaseTpl<GroupInvitationBean.DataBean> {

    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    public ActivityGroupInvitationTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityGroupInvitationTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_group_row;
    }

    /**
     * A null bean leaves the row as it was, including its old listener.
     */
    @Override
    public void setBean(final GroupInvitationBean.DataBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, bean.getGroup_portrait() == null ? "" : bean.getGroup_portrait());
            tvName.setText(bean.getGroup_name() == null ? "" : bean.getGroup_name());
            // A null nickname leaves the invite text without a name. "1".equals keeps a null
            // status from throwing and treats it as not joined, so status "0" or null gives only
            // the invite text.
            tvInfo.setText((bean.getNickname() == null ? "" : bean.getNickname()) + "邀请你入群"
                    + ("1".equals(bean.getStatus()) ? "，已加入" : ""));
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The key here is "targetId", unlike the "id" and "uid" keys the other rows
                    // pass.
                    bundle.putString("targetId", bean.getGroup_id());
                    UIHelper.jump(_activity, ActivityGroupManagement.class, bundle);
                }
            });
        }
    }
}
