/*
 * Fills one day of the browsing history: the date, a check box shown only in edit mode, and a
 * nested RecyclerView listing that day's records through AdapterBrowsingHistpryLv. Checks flow
 * downward from the day box to every record of that day. After that, the host activity, which must
 * be an ActivityBrowsingHistory, recounts through refreshCheck.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityBrowsingHistory;
import com.tellerel.homewear.adapter.AdapterBrowsingHistpryLv;
import com.tellerel.homewear.bean.BrowsingHistoryBean;
import com.tellerel.homewear.utils.recyclerview.FullyLinearLayoutManager;
import com.dravilio.base.view.BaseTpl;

/**
 * One day of browsing records: the date, then the day's records in full. In edit mode the day's
 * check box (un)checks all of its records.
 */
public class ActivityBrowsingHistoryTpl extends BaseTpl<BrowsingHistoryBean.DataBean.ListBeanX> {
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public ActivityBrowsingHistoryTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBrowsingHistoryTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // With nested scrolling off, the inner list does not take scroll gestures and moves with
        // the outer list.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(_activity));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_browsinghistory;
    }

    @Override
    public void setBean(final BrowsingHistoryBean.DataBean.ListBeanX bean, int position) {
        if (bean != null) {
            tvDate.setText(bean.getDate() == null ? "" : bean.getDate());
            // isCheckShow drives the box's visibility and isCheck its state. Both are read from
            // the bean, so a reused row reflects the current day.
            cb.setVisibility(bean.isCheckShow() ? VISIBLE : GONE);
            cb.setChecked(bean.isCheck());
            // A click (not a state change) so that the screen's own recount does not echo back.
            cb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the click has already toggled the box, so
                    // isChecked gives the new state. For example, ticking an unticked box sets
                    // every record of the day to checked. A null list skips the loop but still
                    // triggers the recount, and the cast there requires the host to be
                    // ActivityBrowsingHistory.
                    if (bean.getList() != null) {
                        for (BrowsingHistoryBean.DataBean.ListBeanX.ListBean record : bean.getList()) {
                            record.setCheck(cb.isChecked());
                        }
                    }
                    ((ActivityBrowsingHistory) _activity).refreshCheck();
                }
            });
            // Setting null when the day has no list clears the records left from the day this row
            // showed before. A new adapter is built on every bind.
            recyclerView.setAdapter(bean.getList() == null ? null : new AdapterBrowsingHistpryLv(bean.getList(), _activity));
        }
    }
}
