/*
 * Binds one message row to a MessageListBean.DataBean.ListBean: head image, nickname, creation
 * time, and a title line of the top text followed by the quoted title in orange. Tapping the row
 * opens a dynamic detail or question detail screen, chosen by the message type, and passes the
 * message id.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.MessageListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

/**
 * 消息的适配器
 */

public class ActivityMessageListTpl extends BaseTpl<MessageListBean.DataBean.ListBean> {


    @BindView(R.id.root)
    LinearLayout root;   @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    public ActivityMessageListTpl(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public ActivityMessageListTpl(Context ctx) {
        super(ctx);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_messagelist;
    }


    @Override
    public void setBean(final MessageListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvCreateTime.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            // setText replaces the whole text first, so the appends below never pile onto the
            // content from a previous bind.
            tvTitle.setText(bean.getTop() == null ? "" : bean.getTop());
            // For the title abc the string is abc wrapped in quotes, five characters, and the span
            // from 0 to 5 covers both quotes; a null title gives just the two quote characters.
            String quotedTitle= "\""+(bean.getTitle() == null ? "" : bean.getTitle())+"\"";
            SpannableString sp=new SpannableString(quotedTitle);
            // The span's draw state paints the quoted title orange with no underline.
            sp.setSpan(new ClickableSpan() {
                //设置文本的颜色
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FC9425"));

                    //去掉下划线
                    ds.setUnderlineText(false);
                }
                //点击事件
                @Override
                public void onClick(View widget) {

                }
            },0,quotedTitle.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With top text X and title Y, the final line reads X "Y"; the space keeps the two
            // parts apart.
            tvTitle.append(" ");
            tvTitle.append(sp);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null type does nothing. "1" opens dynamic details and "2" opens question
                    // details, each given the message id under "id"; any other type does nothing.
                    if (bean.getType() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        if (bean.getType().equals("1")) {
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
