/*
 * bindViewPager builds one tab per adapter page through createTab. createTab fills three lists,
 * normal icons, selected icons and titles, at the same index as the pages. A page listener then
 * turns the pager's position and offset into a fraction from 0 to 1 for each tab. setFraction
 * applies that fraction by cross-fading the two stacked icons and blending the title colour
 * between COLOR_NORMAL and COLOR_SELECTED.
 */
package com.tellerel.homewear.widght.grandienttab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab strip bound to a ViewPager. Each page gets a tab with its adapter's icons and page
 * title; while the pager scrolls, the selected icon and title colour fade from one tab to the
 * next. A tap on a tab shows its page. The pager's adapter must implement GradientTabAdapter.
 */
public class GradientTabStrip extends LinearLayout {

    /**
     * Extra per-page data the strip reads from the pager's adapter; the page title still comes
     * from PagerAdapter.getPageTitle.
     */
    public interface GradientTabAdapter {
        Drawable getNormalDrawable(int position, Context context);

        Drawable getSelectedDrawable(int position, Context context);

        boolean isTagEnable(int position);

        String getTag(int position);
    }

    /**
     * Title colours at fraction 0 and 1; setFraction blends each RGB channel between them.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#7E7E7E");
    private static final int COLOR_SELECTED = Color.parseColor("#FC5300");

    /**
     * createTab appends to all three lists together, so index i names the same tab in each.
     */
    private final List<ImageView> normalIcons = new ArrayList<>();
    private final List<ImageView> selectedIcons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private ViewPager viewPager;

    public GradientTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        // Rebinding starts from an empty strip, so the lists never mix tabs from an earlier
        // adapter. The page listener added below is added again on every bind.
        removeAllViews();
        normalIcons.clear();
        selectedIcons.clear();
        titles.clear();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Throws ClassCastException if the adapter does not implement GradientTabAdapter.
        GradientTabAdapter tabAdapter = (GradientTabAdapter) adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            addView(createTab(i, adapter.getPageTitle(i), tabAdapter), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (int i = 0; i < titles.size(); i++) {
                    // During a swipe from page position toward position + 1, the current tab gets
                    // 1 - offset, the next tab gets offset and every other tab gets 0. With
                    // position 1 and offset 0.3, tab 1 gets 0.7 and tab 2 gets 0.3.
                    float f = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
                    setFraction(i, f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < titles.size(); i++) {
                    // On selection the chosen tab is set fully selected and every other tab fully
                    // normal.
                    setFraction(i, i == position ? 1 : 0);
                }
            }
        });
        // Shows the current page as selected straight away, before any scroll event arrives.
        for (int i = 0; i < titles.size(); i++) {
            setFraction(i, i == pager.getCurrentItem() ? 1 : 0);
        }
    }

    private View createTab(final int position, CharSequence title, GradientTabAdapter tabAdapter) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout icon = new FrameLayout(context);
        // Both icons sit in the same FrameLayout with the selected one on top, so their alphas
        // cross-fade in place.
        ImageView normal = new ImageView(context);
        normal.setImageDrawable(tabAdapter.getNormalDrawable(position, context));
        ImageView selected = new ImageView(context);
        selected.setImageDrawable(tabAdapter.getSelectedDrawable(position, context));
        icon.addView(normal);
        icon.addView(selected);
        // The icon frame is a square of 24 dp, truncated to whole pixels.
        tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        // An empty or null title hides its view, but the view stays in titles, so the indices used
        // by setFraction still line up.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tab.addView(tvTitle);

        // The badge is added below the title in the vertical tab layout, not on top of the icon.
        if (tabAdapter.isTagEnable(position)) {
            TextView tag = new TextView(context);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tag.setTextColor(Color.WHITE);
            tag.setBackgroundColor(Color.RED);
            tag.setText(tabAdapter.getTag(position));
            tab.addView(tag);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(position, false);
            }
        });
        normalIcons.add(normal);
        selectedIcons.add(selected);
        titles.add(tvTitle);
        return tab;
    }

    /** 0 shows the tab as normal, 1 as selected; values between blend the two. */
    private void setFraction(int i, float f) {
        normalIcons.get(i).setAlpha(1 - f);
        selectedIcons.get(i).setAlpha(f);
        // Each channel is a straight-line blend truncated to int. At f = 0.5, red becomes 0x7E +
        // (0xFC - 0x7E) * 0.5 = 126 + 63 = 189.
        int r = (int) (Color.red(COLOR_NORMAL) + (Color.red(COLOR_SELECTED) - Color.red(COLOR_NORMAL)) * f);
        int g = (int) (Color.green(COLOR_NORMAL) + (Color.green(COLOR_SELECTED) - Color.green(COLOR_NORMAL)) * f);
        int b = (int) (Color.blue(COLOR_NORMAL) + (Color.blue(COLOR_SELECTED) - Color.blue(COLOR_NORMAL)) * f);
        titles.get(i).setTextColor(Color.rgb(r, g, b));
    }
}
