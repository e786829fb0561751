/*
 * Fills one work row from a bean: the title, and the image loaded from getImages. The row is made
 * to open ActivityPictureOn for that work's id. The base template inflates item_allworkslist and
 * binds in initView before setBean is used.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.bean.WorksListBean;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one work: its picture and title. Tapping it opens the work.
 */
public class ActivityAllWorksListTpl extends BaseTpl<WorksListBean.DataBean.ListBean> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityAllWorksListTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityAllWorksListTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_allworkslist;
    }

    /**
     * A null title or image falls back to an empty string. A null bean changes nothing and keeps
     * the row's old listener.
     */
    @Override
    public void setBean(final WorksListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            tvName.setText(bean.getTitle() == null ? "" : bean.getTitle());
            ac.setImage(iv, bean.getImages() == null ? "" : bean.getImages());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The work id goes under the "id" key. A null id is stored as null.
                    bundle.putString("id", bean.getId());
                    UIHelper.jump(_activity, ActivityPictureOn.class, bundle);
                }
            });
        }
    }
}
