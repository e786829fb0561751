/*
 * ButterKnife-style binding for FragmentChat. The constructor looks up each required view in
 * source and assigns it to the fragment's fields. For tvSearch, llContacts and llLetters it also
 * attaches debounced click listeners that forward to onViewClicked, and keeps those views so
 * unbind can detach the listeners.
 */
package com.tellerel.homewear.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;
import com.dravilio.base.widget.BaseLibTopbarView;

/**
 * FragmentChat 的视图绑定
 */

public class FragmentChat_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind call fails the check there and throws
     * IllegalStateException.
     */
    private FragmentChat target;

    /**
     * Kept only so unbind can remove their click listeners after the fragment's fields are
     * cleared.
     */
    private View tvSearchView;
    private View llContactsView;
    private View llLettersView;

    @UiThread
    public FragmentChat_ViewBinding(final FragmentChat target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, naming the field and method
        // from the description string.
        view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        // Debounced: after one click, further clicks on any debounced view are ignored until the
        // main thread re-enables them, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llContacts, "field 'llContacts' and method 'onViewClicked'");
        target.llContacts = Utils.castView(view, R.id.llContacts, "field 'llContacts'", LinearLayout.class);
        llContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llLetters, "field 'llLetters' and method 'onViewClicked'");
        target.llLetters = Utils.castView(view, R.id.llLetters, "field 'llLetters'", LinearLayout.class);
        llLettersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views have no click handler, so they are only looked up and cast to their field
        // types.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", BaseLibTopbarView.class);
        target.fl_conversationlist = Utils.findRequiredViewAsType(source, R.id.fl_conversationlist, "field 'fl_conversationlist'", FrameLayout.class);
        target.tvLetterNum = Utils.findRequiredViewAsType(source, R.id.tvLetterNum, "field 'tvLetterNum'", TextView.class);
        target.ivRed1 = Utils.findRequiredViewAsType(source, R.id.ivRed1, "field 'ivRed1'", ImageView.class);
        target.ivRed2 = Utils.findRequiredViewAsType(source, R.id.ivRed2, "field 'ivRed2'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentChat target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.tvSearch = null;
        target.llContacts = null;
        target.llLetters = null;
        target.topbar = null;
        target.fl_conversationlist = null;
        target.tvLetterNum = null;
        target.ivRed1 = null;
        target.ivRed2 = null;
        target.scrollView = null;

        // Removing the listeners drops the references these views hold back to the fragment
        // through the forwarding listeners.
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        llContactsView.setOnClickListener(null);
        llContactsView = null;
        llLettersView.setOnClickListener(null);
        llLettersView = null;
    }
}
