/*
 * Generated ButterKnife binder for ActivityNewFriendsInvitationTpl: the constructor finds each of
 * the six annotated views in a source view and assigns them to the row's fields, and unbind sets
 * them to null once.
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

public class ActivityNewFriendsInvitationTpl_ViewBinding implements Unbinder {
  private ActivityNewFriendsInvitationTpl target;

  @UiThread
  public ActivityNewFriendsInvitationTpl_ViewBinding(ActivityNewFriendsInvitationTpl target) {
    // With one argument the row serves as its own source view, so lookups search inside the row.
    this(target, target);
  }

  @UiThread
  public ActivityNewFriendsInvitationTpl_ViewBinding(ActivityNewFriendsInvitationTpl target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, with the field named
    // in the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.btnNO = Utils.findRequiredViewAsType(source, R.id.btnNO, "field 'btnNO'", Button.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNewFriendsInvitationTpl target = this.target;
    // Unbinding twice throws here, because the target reference is cleared before the fields and a
    // repeated call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.btnNO = null;
    target.btnOK = null;
    target.tvResult = null;
    target.tvName = null;
    target.tvRemark = null;
  }
}
