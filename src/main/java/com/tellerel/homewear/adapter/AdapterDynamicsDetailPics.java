package com.tellerel.homewear.adapter;

import android.app.Activity;

import com.dravilio.base.app.AppContext;

import java.util.List;

/**
 * Picture grid of a dynamic on its detail screen and in the posted-dynamics list: the same grid as
 * the home feed's. A tap opens all the pictures in the zoom screen.
 */
public class AdapterDynamicsDetailPics extends AdapterHomeArticlesPics {

    public AdapterDynamicsDetailPics(List<String> paths, Activity context, AppContext ac) {
        super(paths, context, ac);
    }
}
