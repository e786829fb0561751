/*
 * Generated ButterKnife binder for ActivityInvitedAnswerTpl: its constructor looks up each
 * annotated view inside a source view and stores it in the matching field, and unbind clears those
 * fields once.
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

public class ActivityInvitedAnswerTpl_ViewBinding implements Unbinder {
  private ActivityInvitedAnswerTpl target;

  @UiThread
  public ActivityInvitedAnswerTpl_ViewBinding(ActivityInvitedAnswerTpl target) {
    // The row is both target and source, so every view is searched for inside the row itself.
    this(target, target);
  }

  @UiThread
  public ActivityInvitedAnswerTpl_ViewBinding(ActivityInvitedAnswerTpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.btnNO = Utils.findRequiredViewAsType(source, R.id.btnNO, "field 'btnNO'", Button.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", Button.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInvitedAnswerTpl target = this.target;
    // The target reference is cleared before the fields, so a second unbind fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvRemark = null;
    target.btnNO = null;
    target.btnOK = null;
    target.tvInvite = null;
  }
}
