/*
 * Binds one posted-dynamic row from a DynamicListBean.DataBean.ListBean: avatar, nickname, topic,
 * a picture grid, and the title text. When the post has members and a non-empty title, each
 * "@nickname" of a listed member found in the title becomes a blue, underline-free clickable span
 * that opens the general or designer personal center for that member. A tap anywhere else on the
 * root opens ActivityDynamicDetails with the post id under "id". Without members or title text,
 * the title is shown as plain text.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.adapter.AdapterDynamicsDetailPics;
import com.tellerel.homewear.bean.DynamicListBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

public class ActivityPostedDynamicsListTpl extends BaseTpl<DynamicListBean.DataBean.ListBean> {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.gvPicture)
    InnerGridView gvPicture;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityPostedDynamicsListTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityPostedDynamicsListTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_posteddynamicslist;
    }

    @Override
    public void setBean(DynamicListBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, (bean.getHeadimage() == null ? "" : bean.getHeadimage()));
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            tvTopic.setText(bean.getTopic() == null ? "" : bean.getTopic());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            // When images is null the grid is emptied, so a reused row shows no earlier post's pictures.
            gvPicture.setAdapter(bean.getImages() == null ? null : new AdapterDynamicsDetailPics(bean.getImages(), _activity, ac));
            // This bundle carries only the post id and is captured by the root listener; each
            // mention span builds its own bundle with the member's uid.
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.jump(_activity, ActivityDynamicDetails.class, bundle);
                }
            });
            // All four conditions are needed for spans; a null or empty title, or a null or empty
            // member list, falls through to plain text.
            if (bean.getMembers() != null && bean.getMembers().size() > 0 && bean.getTitle() != null && !bean.getTitle().equals("")) {
                String title = bean.getTitle();
                SpannableString sp = new SpannableString(title);
                for (int i = 0; i < bean.getMembers().size(); i++) {
                    // A member whose "@nickname" does not appear in the title gets no span.
                    if (title.contains("@" + bean.getMembers().get(i).getNickname())) {
                        final DynamicListBean.DataBean.ListBean.MembersBean membersBean = bean.getMembers().get(i);
                        //开始位置，相对bean.getTitle的位置
                        //结束位置，比如自定义的要B，结束就是开始＋自定义的B.length（）+1
                        int start = bean.getTitle().indexOf("@" + bean.getMembers().get(i).getNickname());
                        // indexOf returns the first match only, so a name mentioned twice is
                        // linked once; for title "hi @Ann ok", start is 3 and end is 3+3+1=7,
                        // covering exactly "@Ann".
                        int end = bean.getMembers().get(i).getNickname().length() + start + 1;
                        if (start < 0 || end < 0 || end < start)
                            continue;
                        // The span keeps its own membersBean, so each link opens its own member;
                        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is
                        // inserted at its edges.
                        sp.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(false); // 不显示下划线
                            }

                            @Override
                            public void onClick(View widget) {
                                //响应事件
                                Bundle bundle = new Bundle();
                                // The empty-string prefix makes the stored uid a string whatever
                                // type getId returns.
                                bundle.putString("uid", "" + membersBean.getId());
                                if (membersBean.getType().equals("1")) {
                                    //普通用户;
                                    UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                                } else if (membersBean.getType().equals("2")) {
                                    //设计师;
                                    UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                                }
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // LinkMovementMethod is what routes taps to the ClickableSpan onClick; without it
                // the spans would only change color.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(sp);
            } else {
                tvContent.setText(bean.getTitle() == null ? "" : bean.getTitle());
            }
        }
    }
}
