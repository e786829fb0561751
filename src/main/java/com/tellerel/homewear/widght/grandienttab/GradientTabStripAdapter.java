/*
 * Pages a given list of fragments and gives GradientTabStrip a title and a normal and a selected
 * icon for each position. Titles and icons are fixed by position number rather than read from the
 * fragments, so they match only when the pages come in the order this switch expects. Tab tags are
 * turned off for every position.
 */
package com.tellerel.homewear.widght.grandienttab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;

import com.tellerel.homewear.R;

import java.util.ArrayList;
import java.util.List;

public class GradientTabStripAdapter extends FragmentPagerAdapter implements GradientTabStrip.GradientTabAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public GradientTabStripAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list replaces the empty initial one and is used directly, so getCount and
        // getItem follow that list.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Position 0 and any unmatched position, for example 5, fall to the default title "首页".
        // Position 2 gets an empty title.
        switch (position) {
            case 1:
                title = "通信";
                break;
            case 2:
                title = "";
                break;
            case 3:
                title = "发现";
                break;
            case 4:
                title = "我的";
                break;
            default:
                title = "首页";
                break;
        }
        return title;
    }


    @Override
    public Drawable getNormalDrawable(int position, Context context) {

        // Positions 0, 2 and any unmatched position share the icon_main_fine_y drawable with
        // position 3.
        switch (position) {
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_chat_y);

            case 3:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_fine_y);
            case 4:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_mine_y);
            default:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_fine_y);

        }
    }

    @Override
    public Drawable getSelectedDrawable(int position, Context context) {

        // Uses the same position mapping as getNormalDrawable, but with the _n drawables.
        switch (position) {
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_chat_n);

            case 3:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_fine_n);
            case 4:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_mine_n);
            default:
                return ContextCompat.getDrawable(context, R.drawable.icon_main_fine_n);

        }
    }


    /**
     * Returning false for every position means no tab shows a tag, which matches getTag always
     * returning an empty string.
     */
    @Override
    public boolean isTagEnable(int position) {
        return false;
    }

    @Override
    public String getTag(int position) {
        return "";
    }
}
