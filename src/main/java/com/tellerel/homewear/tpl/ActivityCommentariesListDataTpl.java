/*
 * Fills one comment row with the comment text, the target's title and the creation time, each null
 * shown as empty. The click listener picks the detail screen from the bean's type string. The same
 * id is passed under "id" to whichever screen opens, so all three screens read that key.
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
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.CommentListBean;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one comment: its text, the title of what it comments on and its time. A tap opens that
 * item by type: "0" article, "1" dynamic, "2" question (the feed's numbering).
 */
public class ActivityCommentariesListDataTpl extends BaseTpl<CommentListBean.DataBean.ListBean> {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityCommentariesListDataTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityCommentariesListDataTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_commentaries_data;
    }

    /**
     * A null bean leaves the row as it was, including its old listener.
     */
    @Override
    public void setBean(final CommentListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            tvContent.setText(bean.getContent() == null ? "" : bean.getContent());
            tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            tvCreateTime.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null type makes the tap do nothing. A type other than "0", "1" or "2"
                    // builds the bundle but opens nothing.
                    if (bean.getType() != null) {
                        Bundle bundle = new Bundle();
                        // The same id value goes to whichever of the three screens opens.
                        bundle.putString("id", bean.getId());
                        if (bean.getType().equals("0")) {
                            UIHelper.jump(_activity, ActivityArticlesDetail.class, bundle);
                        } else if (bean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityDynamicDetails.class, bundle);
                        } else if (bean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityQuestionDetail.class, bundle);
                        }
                    }
                }
            });
        }
    }
}
