/*
 * Looks up the six views of ActivityNewMemberAuditTpl by id, assigns them to its package-visible
 * fields, and clears them again on unbind.
 */
package com.tellerel.homewear.tpl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityNewMemberAuditTpl_ViewBinding implements Unbinder {
  private ActivityNewMemberAuditTpl target;

  @UiThread
  public ActivityNewMemberAuditTpl_ViewBinding(ActivityNewMemberAuditTpl target) {
    // With no separate source, the row itself is the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public ActivityNewMemberAuditTpl_ViewBinding(ActivityNewMemberAuditTpl target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type, naming the
    // quoted field in the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.btnNO = Utils.findRequiredViewAsType(source, R.id.btnNO, "field 'btnNO'", Button.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewMemberAuditTpl target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared before the fields so the
    // binder keeps no reference to the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvRemark = null;
    target.btnNO = null;
    target.btnOK = null;
    target.tvResult = null;
  }
}
