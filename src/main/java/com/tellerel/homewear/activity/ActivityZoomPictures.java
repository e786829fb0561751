/*
 * Shows the image URLs from the "imgs" extra full screen, one per page, with a counter and a close
 * button. The ViewPager's adapter inflates one image view per page and loads it through
 * ac.setImage, adding and removing views as the pager asks. The page listener keeps tvIndex in
 * step with the page shown.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.dravilio.base.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图："imgs" 里的图片，左右翻页，双指缩放
 */
public class ActivityZoomPictures extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvIndex)
    TextView tvIndex;

    /**
     * Replaced whole by the extra's list when there is one; otherwise it stays empty, giving zero
     * pages.
     */
    ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoompictures);
        ButterKnife.bind(this);
        if (mBundle != null && mBundle.getStringArrayList("imgs") != null) {
            imgs = mBundle.getStringArrayList("imgs");
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view itself, as instantiateItem returns, so an
                // identity check matches them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a pinch-zoomable RxScaleView.
                ImageView imageView = (ImageView) LayoutInflater.from(_activity).inflate(R.layout.item_zoompicture, container, false);
                ac.setImage(imageView, imgs.get(position) == null ? "" : imgs.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here pairs with the addView above; without it, pages the pager
                // drops would stay in the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + imgs.size());
            }
        });
        // onPageSelected does not fire for the first page, so the counter is set here: three
        // images show "1/3", and none shows nothing.
        tvIndex.setText(imgs.size() == 0 ? "" : "1/" + imgs.size());
    }

    @OnClick(R.id.tvClose)
    public void onViewClicked() {
        finish();
    }
}
