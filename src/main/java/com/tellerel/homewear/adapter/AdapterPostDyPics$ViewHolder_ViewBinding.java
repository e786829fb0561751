/*
 * Butter Knife binding for AdapterPostDyPics.ViewHolder. The constructor finds the three
 * ImageViews in the row view and assigns them to the holder; unbind clears them and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.tellerel.homewear.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;

public class AdapterPostDyPics$ViewHolder_ViewBinding implements Unbinder {
  private AdapterPostDyPics.ViewHolder target;

  @UiThread
  public AdapterPostDyPics$ViewHolder_ViewBinding(AdapterPostDyPics.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or not an ImageView; the quoted text names
    // the field in that error.
    target.ivSource = Utils.findRequiredViewAsType(source, R.id.ivSource, "field 'ivSource'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.ivDel, "field 'ivDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPostDyPics.ViewHolder target = this.target;
    // Guards one-time unbinding; target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSource = null;
    target.ivAdd = null;
    target.ivDel = null;
  }
}
