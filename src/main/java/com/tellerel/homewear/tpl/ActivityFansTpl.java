/*
 * Fills one fan row with the avatar and nickname, each null shown as empty. The row is made to
 * open a personal center chosen by the fan's type string, passing the fan's id under "uid". The
 * base template inflates item_fans and binds in initView before any setBean.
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
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.bean.FansListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one fan. A tap opens that user's personal center.
 */
public class ActivityFansTpl extends BaseTpl<FansListBean.DataBean.ListBean> {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityFansTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityFansTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fans;
    }

    /**
     * A null bean leaves the row and its old listener untouched. Otherwise the listener is
     * replaced on every call, so a reused row opens the current fan.
     */
    @Override
    public void setBean(final FansListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens the general center and "2" the designer one; any other type
                    // does nothing.
                    if (bean.getType() != null) {
                        Bundle bundle = new Bundle();
                        // "uid" is the key both personal centers receive here, the same key the
                        // search rows use.
                        bundle.putString("uid", bean.getId());
                        if (bean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (bean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                }
            });
        }
    }
}
