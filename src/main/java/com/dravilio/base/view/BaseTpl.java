/*
 * Abstract list-row view that inflates its layout and sets itself up in the constructor. The list
 * adapter then rebinds it through setListViewHelper and setBean.
 */
package com.dravilio.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dravilio.base.app.AppContext;
import com.dravilio.base.base.BaseListActivity;

/**
 * A list row: inflates getLayoutId() (root is its top view), then calls initView(); the list
 * binds each item with setBean.
 */
public abstract class BaseTpl<T> extends FrameLayout {

    protected Activity _activity;
    protected AppContext ac;
    protected BaseListActivity.ListViewHelper listViewHelper;
    protected View root;

    public BaseTpl(Context context) {
        this(context, null);
    }

    public BaseTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws.
        _activity = (Activity) context;
        ac = (AppContext) context.getApplicationContext();
        // Inflating with the frame as parent but not attached keeps the layout's own layout
        // params; addView then attaches it.
        root = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(root);
        // getLayoutId and initView run inside this constructor, before a subclass's field
        // initializers. A subclass field that has an initializer and is also assigned in initView
        // is therefore overwritten afterwards.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void setBean(T bean, int position);

    public void setListViewHelper(BaseListActivity.ListViewHelper listViewHelper) {
        this.listViewHelper = listViewHelper;
    }
}
