/*
 * Fills one followed-question row and keeps three check states in step: the bean's check flag, the
 * row's check box, and the static select-all box on ActivityConcernedProblem. In edit mode a row
 * tap toggles the box; otherwise it opens ActivityQuestionDetail. Toggling fires the change
 * listener, which stores the state in the bean. The listener then rescans every item of the list
 * adapter to decide the select-all box.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityConcernedProblem;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.FollowQueBean;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one followed question. In edit mode the check box shows and a tap toggles it, keeping
 * the screen's select-all box in step; otherwise a tap opens the question.
 */
public class ActivityConcernedProblemTpl extends BaseTpl<FollowQueBean.DataBean.ListBean> {
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.tvAnswer)
    TextView tvAnswer;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityConcernedProblemTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityConcernedProblemTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_concerned_problem;
    }

    @Override
    public void setBean(final FollowQueBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            // The tag names the bean this row now shows, so the listener left from the row's
            // previous bean ignores the state set below.
            cb.setTag(bean.getFid());
            cb.setChecked(bean.isCheck());
            cb.setVisibility(bean.isCheckShow() ? VISIBLE : GONE);
            tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            tvContent.setText(bean.getDes() == null ? "" : bean.getDes());
            // Null counts show as 0, so a question with no focus count reads "0" followed by the
            // suffix.
            tvAttention.setText((bean.getFocus_num() == null ? "0" : bean.getFocus_num()) + "人关注");
            tvAnswer.setText((bean.getAnswer_num() == null ? "0" : bean.getAnswer_num()) + "人回答");
            // This is attached only after setChecked above. The state set while binding therefore
            // reaches at most an older listener, and the tag check stops that one.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // String.valueOf lets either value be null without throwing. A mismatch means
                    // the call belongs to a bean the row no longer shows.
                    if (!String.valueOf(bean.getFid()).equals(String.valueOf(cb.getTag()))) {
                        return;
                    }
                    bean.setCheck(isChecked);
                    // Select-all is ticked only when every item is checked.
                    boolean all = isChecked;
                    // The scan stops at the first unchecked item, and it is skipped entirely on
                    // uncheck because all starts as false. For example, with items checked,
                    // checked and unchecked, checking the third gives true; unchecking any item
                    // gives false at once. Null items count as checked.
                    for (int i = 0; all && i < listViewHelper.getAdapter().getCount(); i++) {
                        FollowQueBean.DataBean.ListBean item = (FollowQueBean.DataBean.ListBean) listViewHelper.getAdapter().getItem(i);
                        if (item != null && !item.isCheck()) {
                            all = false;
                        }
                    }
                    // The static box is read only when it is non-null.
                    if (ActivityConcernedProblem.cbAll != null) {
                        ActivityConcernedProblem.cbAll.setChecked(all);
                    }
                }
            });
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box's visibility stands for edit mode here. The toggle goes through
                    // setChecked, so the listener above updates both the bean and select-all.
                    if (cb.getVisibility() == VISIBLE) {
                        cb.setChecked(!cb.isChecked());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        UIHelper.jump(_activity, ActivityQuestionDetail.class, bundle);
                    }
                }
            });
        }
    }
}
