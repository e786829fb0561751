/*
 * onCreateView only inflates and binds the views. onActivityCreated then builds the page list and
 * adapter and attaches a CommonNavigator title strip, which ViewPagerHelper keeps in step with the
 * pager. Titles come from mDataList and pages from fragments, matched by index, so title i selects
 * page i.
 */
package com.tellerel.homewear.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellerel.homewear.R;
import com.tellerel.homewear.fragment.FragmentFindDesigners;
import com.tellerel.homewear.fragment.FragmentFindPicture;
import com.tellerel.homewear.fragment.FragmentFindSystem;
import com.dravilio.base.base.BaseFragment;
import com.dravilio.base.util.Func;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * Discovery tab with three pages, system recommendations, designers and pictures, switched by a
 * MagicIndicator title strip bound to the ViewPager.
 */
public class FragmentFind extends BaseFragment {

   /**
    * Released in onDestroyView; the views are bound again each time a view is created.
    */
   Unbinder unbinder;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The order of the titles must match the order of the pages added in onActivityCreated.
     */
    private String[] CHANNELS = new String[]{"系统推荐", "设计师", "图片"};
    /**
     * A fixed-size list view over CHANNELS, read by the navigator adapter.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    /**
     * Outlives the view, which is why it is cleared before being filled again.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    View v;
    FragmentFindSystem fragmentFindSystem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Focus is requested on the root view as soon as it is inflated.
        v = inflater.inflate(R.layout.fragment_find, null);
        v.requestFocus();
        unbinder =ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = new Bundle();

        fragmentFindSystem = new FragmentFindSystem();
        FragmentFindDesigners fragmentFindDesigners = new FragmentFindDesigners();
        // A recreated view runs this again, so the list starts over rather than growing.
        fragments.clear();
        fragments.add(fragmentFindSystem);
        fragments.add(fragmentFindDesigners);
        fragments.add(new FragmentFindPicture());
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // Returns the page that was built beforehand rather than making a new one.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width. With every title weighted 1 in
        // getTitleWeight, the tabs split it equally.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of an exception.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A badge wrapper with no badge set here; it only holds the clip title.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#2D2D2D"));
                // The clip colour paints the part of the title the selection covers, and the
                // normal colour paints the rest.
                clipPagerTitleView.setClipColor(Color.parseColor("#FC5300"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager, and the binding made in initMagicIndicator then
                        // moves the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A 2dp underline drawn in the same orange as the selected title.
                indicator.setLineHeight(Func.Dp2Px(getContext(), 2));
                indicator.setColors(Color.parseColor("#FC5300"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give each of the three tabs a third of the width.
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The title container exists only once the navigator has been attached to the indicator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers appear only between tabs, inset 15dp from the top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 15));

        // Pager scroll and selection events drive the indicator from here on.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields along with the destroyed view.
        unbinder.unbind();
    }
}
