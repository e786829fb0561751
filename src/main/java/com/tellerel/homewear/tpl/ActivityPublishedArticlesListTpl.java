/*
 * Binds one article row from an ArticleListBean.DataBean.ListBean: title, topic, collect count and
 * cover image, with a tap on the root that opens ActivityArticlesDetail carrying the article id
 * under "id".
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
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.bean.ArticleListBean;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;

public class ActivityPublishedArticlesListTpl extends BaseTpl<ArticleListBean.DataBean.ListBean> {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.tvCollectCount)
    TextView tvCollectCount;
    @BindView(R.id.root)
    LinearLayout root;

    public ActivityPublishedArticlesListTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityPublishedArticlesListTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_postedarticleslist;
    }

    @Override
    public void setBean(ArticleListBean.DataBean.ListBean bean, int position) {
        // A null bean leaves the previous content and click listener in place.
        if (bean != null) {
            tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
            tvTopic.setText(bean.getTopic() == null ? "" : bean.getTopic());
            // A missing collect count shows "0" rather than an empty label.
            tvCollectCount.setText((bean.getCollect_count() == null ? "0" : bean.getCollect_count()));
            ac.setImage(ivHead, (bean.getImage() == null ? "" : bean.getImage()));
            // A new bundle is made on each bind and captured by the new listener, which replaces
            // the old one, so a reused row opens the article it currently shows.
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.jump(_activity, ActivityArticlesDetail.class, bundle);
                }
            });
        }
    }
}
