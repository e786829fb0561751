/*
 * Binds one selectable contact row from a MyFriendsBean.DataBean, showing avatar and nickname with
 * a check box that mirrors the bean's check flag. User toggles are written back into that same
 * bean, so the selection is kept in the beans rather than in the views, and a reused row restores
 * each bean's own state.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.view.BaseTpl;

public class ActivitySelectContactsTpl extends BaseTpl<MyFriendsBean.DataBean> {
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;

    public ActivitySelectContactsTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivitySelectContactsTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_contacts;
    }

    @Override
    public void setBean(final MyFriendsBean.DataBean bean, int position) {
        if (bean != null) {
            // the tag must point at the new bean before the state changes, so a listener left from a reused row ignores it
            cb.setTag(bean.getId());
            // The state is applied before the new listener is attached, so this programmatic
            // change cannot rewrite the new bean's flag through it.
            if (bean.isCheck()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener writes only while the tag still holds this bean's id, compared
                    // as strings with equals.
                    if (cb.getTag().toString().equals(bean.getId())) {
                        //不能在这里面设置CheckBox的状态
                        bean.setCheck(isChecked);
                    }
                }
            });
            ac.setImage(ivHead, (bean.getHeadimage() == null ? "" : bean.getHeadimage()));
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        }

    }
}
