/*
 * Fills one search-result row from a user bean and wires two taps. A tap on the row opens a
 * personal center picked by the user's type. A tap on the add button opens the friend request
 * screen with the user's id, avatar, nickname and phone. The base template inflates the layout
 * from getLayoutId and binds through initView. setBean replaces both listeners on every call, so a
 * reused row always acts on its current bean.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityApplyAddFriend;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.bean.SearchUserListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one user found by the friend search. A tap opens the user's personal center; 添加 opens
 * the friend request, as the personal centers' add-friend button does.
 */
public class ActivityAddFriendsSearchTpl extends BaseTpl<SearchUserListBean.DataBean.ListBean> {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityAddFriendsSearchTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityAddFriendsSearchTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Binds the annotated fields against this view, after the base template has inflated the
        // layout named by getLayoutId.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_addfriends_search;
    }

    /**
     * A null bean leaves the row untouched, including any listeners left from a bean it showed
     * before.
     */
    @Override
    public void setBean(final SearchUserListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            // A null avatar or nickname falls back to empty text. In the add-button check below, a
            // null id keeps the button shown, because the comparison with ac.memid only runs when
            // the id is present.
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            // Nobody adds themselves.
            tvAdd.setVisibility(bean.getId() != null && bean.getId().equals(ac.memid) ? GONE : VISIBLE);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null type makes the tap do nothing. Otherwise "1" opens the general center
                    // and "2" the designer one, each given the id under "uid"; any other value
                    // does nothing.
                    if (bean.getType() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", bean.getId());
                        if (bean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (bean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                }
            });
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When logged out, ac.infoLogin() runs instead and no request screen opens.
                    if (ac.isLogin()) {
                        Bundle bundle = new Bundle();
                        // Any of these four values may be null; Bundle stores null strings as
                        // given.
                        bundle.putString("uid", bean.getId());
                        bundle.putString("head", bean.getHeadimage());
                        bundle.putString("nickName", bean.getNickname());
                        bundle.putString("phone", bean.getMobile());
                        UIHelper.jump(_activity, ActivityApplyAddFriend.class, bundle);
                    } else {
                        ac.infoLogin();
                    }
                }
            });
        }
    }
}
