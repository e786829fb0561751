/*
 * Renders a browsing-history list with three row layouts, chosen by the view type reported for
 * each record. Each row either opens a detail screen or, while its selection checkbox is shown,
 * toggles that checkbox. Every bind first detaches the checkbox listener and applies the record's
 * shown and checked flags. It then fills the fields of that layout and only afterwards attaches a
 * new listener. That listener writes the checked state back into the record and asks the hosting
 * ActivityBrowsingHistory to refresh. The adapter keeps the hosting activity and its application
 * object, so it must be built with an activity whose Application is an AppContext.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityBrowsingHistory;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityQuestionDetail;
import com.tellerel.homewear.bean.BrowsingHistoryBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.List;

/**
 * Function Rendering the list view
 */

public class AdapterBrowsingHistpryLv extends BaseMultiItemQuickAdapter<BrowsingHistoryBean.DataBean.ListBeanX.ListBean> {
    List<BrowsingHistoryBean.DataBean.ListBeanX.ListBean> data;
    Activity context;
    AppContext ac;
    public AdapterBrowsingHistpryLv(List<BrowsingHistoryBean.DataBean.ListBeanX.ListBean> data, Activity context) {
        super(data);
        // 1: dynamic, 2: article, 3: question
        addItemType(1, R.layout.item_browsinghistory_dy);
        addItemType(2, R.layout.item_browsinghistory_ar);
        addItemType(3, R.layout.item_browsinghistory_qu);
        this.context = context;
        // The cast requires the activity's Application to be an AppContext; ac is later used to
        // load every image in the rows.
        this.ac = (AppContext) context.getApplication();
        this.data = data;
    }

    /**
     * Delegates straight to the base class, so view creation is unchanged.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BrowsingHistoryBean.DataBean.ListBeanX.ListBean bean) {
        // One Bundle is created per bind and captured by the click listener below; the id goes
        // into it only when a click navigates.
        final Bundle bundle = new Bundle();
        final CheckBox checkBox = baseViewHolder.getView(R.id.cb);
        // A reused row still holds the previous record's listener; drop it before the state is set.
        checkBox.setOnCheckedChangeListener(null);
        // Each case repeats the same checkbox sync before filling its own fields; a view type
        // outside 1 to 3 matches no case, so such a row gets only the tag and listener set after
        // the switch.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // checkShow selects the mode: with the checkbox visible, a row click toggles
                // selection instead of navigating.
                if (!bean.isCheckShow()) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                // Setting the checked state here fires no callback because the listener was
                // cleared, so scrolling rows into view never calls setCheck or refreshCheck.
                if (bean.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                baseViewHolder.setText(R.id.tvContent, bean.getTitle() == null ? "" : bean.getTitle())
                        .setText(R.id.tvTopic, bean.getTopic() == null ? "" : bean.getTopic());
                ImageView ivhead = baseViewHolder.getView(R.id.ivHead);

                // Head image and nickname are set only when the nested god object exists; when it
                // is null, these views keep their current content.
                if (bean.getGod() != null) {
                    ac.setImage(ivhead, bean.getGod().getHeadimage() == null ? "" : bean.getGod().getHeadimage());
                    baseViewHolder.setText(R.id.tvName, bean.getGod().getNickname() == null ? "" : bean.getGod().getNickname());
                }
                // In selection mode a click flips the checkbox, which fires the listener attached
                // at the end of convert; otherwise the record id is put in the bundle and the
                // dynamic detail screen opens.
                baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.getVisibility() == View.VISIBLE) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        } else {
                            bundle.putString("id", bean.getId());
                            UIHelper.jump(context, ActivityDynamicDetails.class, bundle);
                        }
                    }
                });
                break;
            case 2:
                if (!bean.isCheckShow()) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                if (bean.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                TextView tvTitle = baseViewHolder.getView(R.id.tvContent);

                // A null essence flag, or any value other than "1", shows the plain title; "1"
                // prefixes the title with an icon.
                if (bean.getIsessence() == null) {
                    tvTitle.setText( bean.getTitle() == null ? "" : bean.getTitle());
                } else {
                    if (bean.getIsessence().equals("1")) {
                        // The ImageSpan covers the whole placeholder, so the placeholder is drawn
                        // as the icon and never as text; its length only sets how many characters
                        // the span replaces.
                        String iconPlaceholder = "[picture]";
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_jing);
                        // ImageSpan measures the drawable by its bounds, so without them the icon
                        // would have no size; intrinsic bounds draw it at natural size on the text
                        // baseline.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        SpannableString spannable = new SpannableString(iconPlaceholder);
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        spannable.setSpan(span, 0, iconPlaceholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvTitle.setText(spannable);
                        // The text appended after the span gives icon, one space, then title; e.g.
                        // the title "Care tips" becomes "[picture] Care tips", with its first nine
                        // characters drawn as the icon.
                        tvTitle.append(" ");
                        tvTitle.append( bean.getTitle() == null ? "" : bean.getTitle());
                    } else {
                        tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
                    }
                }


                ImageView image = baseViewHolder.getView(R.id.image);
                // The article thumbnail is read from the god object's images field, not from the
                // record itself.
                if (bean.getGod() != null) {
                    ac.setImage(image, bean.getGod().getImages() == null ? "" : bean.getGod().getImages());
                }
                baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.getVisibility() == View.VISIBLE) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        } else {
                            bundle.putString("id", bean.getId());
                            UIHelper.jump(context, ActivityArticlesDetail.class, bundle);
                        }
                    }
                });
                break;
            case 3:
                if (!bean.isCheckShow()) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                if (bean.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // Question rows put the title in tvTitle and use tvContent for the description
                // taken from god.
                baseViewHolder.setText(R.id.tvTitle, bean.getTitle() == null ? "" : bean.getTitle())
                        .setText(R.id.tvTopic, bean.getTopic() == null ? "" : bean.getTopic());
                if (bean.getGod() != null) {
                    // Counts default to "0" before the suffix is added; e.g. a null focus_num
                    // shows "0人关注", and answer_num "12" shows "12人回答".
                    baseViewHolder.setText(R.id.tvContent, bean.getGod().getDes() == null ? "" : bean.getGod().getDes())
                            .setText(R.id.tvAttention, (bean.getGod().getFocus_num() == null ? "0" : bean.getGod().getFocus_num()) + "人关注")
                            .setText(R.id.tvAnswer, (bean.getGod().getAnswer_num() == null ? "0" : bean.getGod().getAnswer_num()) + "人回答");
                }
                // 设置点击事件
                baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.getVisibility()==View.VISIBLE){
                            if (checkBox.isChecked()){
                                checkBox.setChecked(false);
                            }else {
                                checkBox.setChecked(true);
                            }
                        }else {
                            bundle.putString("id", bean.getId());
                            UIHelper.jump(context, ActivityQuestionDetail.class, bundle);
                        }
                    }
                });

                break;
        }
        // The tag is set after the switch, so every row, whatever its type, carries its record id
        // on the checkbox.
        checkBox.setTag(bean.getId());
        //判断多选框选中和非选中状态
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the choice into the record lets a later rebind restore the same checked
                // state; refreshCheck then lets the activity react to the change.
                bean.setCheck(isChecked);
                // The hosting activity must be an ActivityBrowsingHistory for this cast to
                // succeed.
                ActivityBrowsingHistory browsingHistory = (ActivityBrowsingHistory) context;
                if (browsingHistory != null) {
                    browsingHistory.refreshCheck();
                }
            }
        });
    }
}
