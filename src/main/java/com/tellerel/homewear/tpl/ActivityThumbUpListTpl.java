/*
 * Renders one row of a thumbs-up list with the user's avatar and nickname. Tapping the row opens
 * that user's personal center, with the screen chosen by the user's type.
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
import com.tellerel.homewear.bean.ThumbsListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

public class ActivityThumbUpListTpl extends BaseTpl<ThumbsListBean.DataBean.ListBean> {
    public ActivityThumbUpListTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityThumbUpListTpl(Context context) {
        super(context);

    }

    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.root)
    LinearLayout root;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_thumbup_list;
    }

    @Override
    public void setBean(final ThumbsListBean.DataBean.ListBean bean, int position) {

        if (bean != null) {


            // Null avatar or nickname becomes an empty string, so a reused row is cleared.
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());


            // The listener goes on the LinearLayout bound from R.id.root in item_thumbup_list.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user id is passed to both target screens under the key "uid".
                    bundle.putString("uid", bean.getId());
                    // Type "1" opens the general personal center and "2" the designer one. A null
                    // type or any other value makes the tap do nothing.
                    if (bean.getType() != null) {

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
