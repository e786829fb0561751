/*
 * Fills one answered-question row from a bean, showing the title, content and creation time as
 * text, with each null shown as empty. The row's click listener is replaced on every setBean.
 * After reuse, a tap therefore opens ActivityQuestionDetail with the id of the bean last set,
 * under the "id" key.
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
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.QuestionListBean;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * Row for one answered question: the question's title, the answer and its time. A tap opens the
 * question.
 */
public class ActivityAnswerQuestionsListTpl extends BaseTpl<QuestionListBean.DataBean.ListBean> {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityAnswerQuestionsListTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityAnswerQuestionsListTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_answerquestionslist;
    }

    /**
     * Does nothing for a null bean, so a reused row keeps the previous bean's text and listener.
     */
    @Override
    public void setBean(final QuestionListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            tvContent.setText(bean.getContent() == null ? "" : bean.getContent());
            // The creation time is shown as the string received, with no formatting.
            tvCreateTime.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // This is the same "id" key that the commentaries and followed-question rows
                    // use to open ActivityQuestionDetail.
                    bundle.putString("id", bean.getId());
                    UIHelper.jump(_activity, ActivityQuestionDetail.class, bundle);
                }
            });
        }
    }
}
