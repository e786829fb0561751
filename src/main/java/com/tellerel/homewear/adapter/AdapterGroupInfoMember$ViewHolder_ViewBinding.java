/*
 * Binds the four views of an AdapterGroupInfoMember.ViewHolder by their ids and clears them again
 * on unbind.
 */
package com.tellerel.homewear.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AdapterGroupInfoMember$ViewHolder_ViewBinding implements Unbinder {
  private AdapterGroupInfoMember.ViewHolder target;

  @UiThread
  public AdapterGroupInfoMember$ViewHolder_ViewBinding(AdapterGroupInfoMember.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, naming
    // the field in the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.llMembers = Utils.findRequiredViewAsType(source, R.id.llMembers, "field 'llMembers'", LinearLayout.class);
    target.llAddMembers = Utils.findRequiredViewAsType(source, R.id.llAddMembers, "field 'llAddMembers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterGroupInfoMember.ViewHolder target = this.target;
    // A second unbind throws because target was nulled on the first call; after unbind, the
    // holder's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.name = null;
    target.llMembers = null;
    target.llAddMembers = null;
  }
}
