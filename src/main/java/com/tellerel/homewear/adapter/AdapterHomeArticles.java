/*
 * Binds home-feed entries of the article kind into list rows through BaseQuickAdapter. For each
 * entry, convert fills in the author name, topic, avatar, star rating, title, article image and
 * collect count. It also wires taps: the row opens the article detail screen with the entry id,
 * and the image, when there is one, opens the zoom viewer. Images load through the application's
 * AppContext, which the constructor takes from the hosting activity. A title whose istop flag is
 * "1" is drawn with an inline icon before the text.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityZoomPictures;
import com.tellerel.homewear.bean.HomeDataBean;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeArticles extends BaseQuickAdapter<HomeDataBean.DataBean.ListBean> {

    Activity context;
    AppContext ac;

    /**
     * The activity's Application must be an AppContext, or the cast fails. The activity is kept
     * for starting screens and loading drawables.
     */
    public AdapterHomeArticles(List<HomeDataBean.DataBean.ListBean> data, Activity activity) {
        super(R.layout.item_homedata_rvone, data);

        this.context = activity;
        this.ac = (AppContext) activity.getApplication();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomeDataBean.DataBean.ListBean homeDataBean) {
        if (homeDataBean != null) {

            baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The id is turned into text by string concatenation, so the detail screen
                    // receives it under "id" as a String.
                    b.putString("id", homeDataBean.getId() + "");
                    UIHelper.jump(context, ActivityArticlesDetail.class, b);
                }
            });

            baseViewHolder.setText(R.id.tvName, homeDataBean.getNickname() == null ? "" : homeDataBean.getNickname())
                    .setText(R.id.tvTopic, homeDataBean.getTopic() == null ? "" : homeDataBean.getTopic());

            ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead, homeDataBean.getHeadimage() == null ? "" : homeDataBean.getHeadimage());

            // Entries without an article show zero stars.
            baseViewHolder.setRating(R.id.ratingBar, homeDataBean.getArticle() == null ? 0 : homeDataBean.getArticle().getScore());

            baseViewHolder.setOnClickListener(R.id.ivHead, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);

            // A null istop, or any value other than "1", gives the plain title; only "1" takes the
            // icon path below.
            if (homeDataBean.getIstop() == null) {
                tvTitle.setText(homeDataBean.getTitle() == null ? "" : homeDataBean.getTitle());
            } else if (homeDataBean.getIstop().equals("1")) {
                // pinned articles get an icon in front of the title
                String iconPlaceholder = "[picture]";
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_jing);
                // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                SpannableString spanString = new SpannableString(iconPlaceholder);

                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers every character of the placeholder, so the whole "[picture]"
                // text is replaced by the icon; the space and the title are appended after it.
                spanString.setSpan(span, 0, iconPlaceholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spanString);
                tvTitle.append(" ");
                tvTitle.append(homeDataBean.getTitle() == null ? "" : homeDataBean.getTitle());
            } else {
                tvTitle.setText(homeDataBean.getTitle() == null ? "" : homeDataBean.getTitle());
            }


        }

        if (homeDataBean.getArticle() != null) {
            // The count is shown with "人" appended, e.g. 12 becomes "12人".
            baseViewHolder.setText(R.id.tvCollectCount, homeDataBean.getArticle().getCollect_count() + "人");

            ImageView image = baseViewHolder.getView(R.id.image);
            ac.setImage(image, homeDataBean.getArticle().getImage() == null ? "" : homeDataBean.getArticle().getImage());
            // Rows are recycled, so when there is no image the listener is cleared below;
            // otherwise a tap could open a picture left by an earlier entry bound to this view.
            if (homeDataBean.getArticle().getImage() != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> paths = new ArrayList<>();
                        // The viewer takes a list under "imgs", so the single image is wrapped in
                        // a one-element list.
                        paths.add(homeDataBean.getArticle().getImage());

                        Bundle b = new Bundle();
                        b.putStringArrayList("imgs", paths);
                        UIHelper.jump(context, ActivityZoomPictures.class, b);
                    }
                });
            } else {
                image.setOnClickListener(null);
            }


        }

    }

}
