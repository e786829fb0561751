/*
 * Fills one group notice row with the title, time and content, each null shown as empty. Taps are
 * handed back to the host activity, which must be ActivityGroupNotice: a tap calls showNotice and
 * a long press calls manageNotice, both with the notice id.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityGroupNotice;
import com.tellerel.homewear.bean.GroupNoticeBean;
import com.dravilio.base.view.BaseTpl;

/**
 * One group notice: a tap shows it in full, a long press offers the owner to delete it.
 */
public class ActivityGroupNoticeTpl extends BaseTpl<GroupNoticeBean.DataBean> {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvContent)
    TextView tvContent;

    public ActivityGroupNoticeTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityGroupNoticeTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_groupnotice;
    }

    @Override
    public void setBean(final GroupNoticeBean.DataBean bean, int position) {
        if (bean != null) {
            tvTitle.setText(bean.getNotice_title() == null ? "" : bean.getNotice_title());
            tvTime.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
            tvContent.setText(bean.getNotice_content() == null ? "" : bean.getNotice_content());
            // The cast runs on every bind, so hosting this row in any other activity fails here
            // with a ClassCastException.
            final ActivityGroupNotice activity = (ActivityGroupNotice) _activity;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showNotice(bean.getId());
                }
            });
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.manageNotice(bean.getId());
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }
}
