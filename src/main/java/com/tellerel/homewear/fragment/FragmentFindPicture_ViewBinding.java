/*
 * Binds FragmentFindPicture's views from a source view. The constructor looks up each required
 * view by id, casts it, stores it in the fragment's fields, and wires the four tab containers to
 * the fragment's onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.tellerel.homewear.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;
import com.tellerel.homewear.widght.InnerGridView;

public class FragmentFindPicture_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FragmentFindPicture target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * own fields are nulled.
   */
  private View llStyleView;
  private View llAreaView;
  private View llClassView;
  private View llSequencingView;

  @UiThread
  public FragmentFindPicture_ViewBinding(final FragmentFindPicture target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tvStyle, "field 'tvStyle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.llStyle, "field 'llStyle' and method 'onViewClicked'");
    target.llStyle = Utils.castView(view, R.id.llStyle, "field 'llStyle'", LinearLayout.class);
    llStyleView = view;
    // DebouncingOnClickListener drops clicks that come too soon after one it accepted. doClick
    // passes the clicked view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llArea, "field 'llArea' and method 'onViewClicked'");
    target.llArea = Utils.castView(view, R.id.llArea, "field 'llArea'", LinearLayout.class);
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llClass, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.llClass, "field 'llClass'", LinearLayout.class);
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSequencing = Utils.findRequiredViewAsType(source, R.id.tvSequencing, "field 'tvSequencing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSequencing, "field 'llSequencing' and method 'onViewClicked'");
    target.llSequencing = Utils.castView(view, R.id.llSequencing, "field 'llSequencing'", LinearLayout.class);
    llSequencingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid view is bound as a field only, with no listener.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", InnerGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFindPicture target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStyle = null;
    target.llStyle = null;
    target.tvArea = null;
    target.llArea = null;
    target.tvClass = null;
    target.llClass = null;
    target.tvSequencing = null;
    target.llSequencing = null;
    target.gridView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    llStyleView.setOnClickListener(null);
    llStyleView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    llSequencingView.setOnClickListener(null);
    llSequencingView = null;
  }
}
