/*
 * Looks up each view the designer personal-centre screen needs inside a given root view and stores
 * it in the activity's fields. It also sends clicks from fourteen of those views to the activity's
 * one onViewClicked(View) handler, through ButterKnife's debouncing listeners. The constructor
 * does all of this in one pass, so it must run after the activity's layout is inflated. unbind()
 * later nulls every field it filled and detaches every listener it set. A second unbind() on the
 * same instance throws, because the cleared target reference marks the bindings as gone.
 */
package com.tellerel.homewear.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellerel.homewear.R;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.piechart.PieChartView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the links between one activity instance and its views. Its lifetime runs from the
 * constructor to unbind(), and it implements ButterKnife's Unbinder so the caller can release
 * everything with one call.
 */
public class ActivityDesignerPersonalCenter_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null in unbind() and acts as the flag that
   * the bindings were cleared.
   */
  private ActivityDesignerPersonalCenter target;

  /**
   * These keep the clickable views separately from the activity's fields, so unbind() can still
   * detach their listeners after it has nulled the target's fields.
   */
  private View ivBackgroundView;
  private View ivHeadView;
  private View btnAddFriendView;
  private View llFansView;
  private View llFocusOnView;
  private View llFavoritesView;
  private View tvReadMoreView;
  private View llCommentariesView;
  private View llZanView;
  private View ivBackView;
  private View llDynamicsView;
  private View llQuestionView;
  private View llArticlesView;
  private View cbAttentionView;

  /**
   * Uses the window's decor view as the search root. setContentView must already have run, or the
   * required-view lookups below throw IllegalStateException.
   */
  @UiThread
  public ActivityDesignerPersonalCenter_ViewBinding(ActivityDesignerPersonalCenter target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDesignerPersonalCenter_ViewBinding(final ActivityDesignerPersonalCenter target, View source) {
    this.target = target;

    // One local is reused for every clickable view. Each step stores it in its own field before
    // the next lookup overwrites it.
    View view;
    // The description string is used only in the exception message if the id is missing, so a
    // layout without ivBackground fails here at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.ivBackground, "field 'ivBackground' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the description string if
    // it is another type.
    target.ivBackground = Utils.castView(view, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    ivBackgroundView = view;
    // DebouncingOnClickListener drops rapid repeat clicks across all its instances. A quick double
    // tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same handler with itself as the argument, so
        // onViewClicked must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", RoundedImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call, and no reference is kept for
    // them in this class, since unbind() has no listener to remove.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.btnAddFriend, "field 'btnAddFriend' and method 'onViewClicked'");
    target.btnAddFriend = Utils.castView(view, R.id.btnAddFriend, "field 'btnAddFriend'", Button.class);
    btnAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llFans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.llFans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFocusOnCount = Utils.findRequiredViewAsType(source, R.id.tvFocusOnCount, "field 'tvFocusOnCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llFocusOn, "field 'llFocusOn' and method 'onViewClicked'");
    target.llFocusOn = Utils.castView(view, R.id.llFocusOn, "field 'llFocusOn'", LinearLayout.class);
    llFocusOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFavoritesCount = Utils.findRequiredViewAsType(source, R.id.tvFavoritesCount, "field 'tvFavoritesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llFavorites, "field 'llFavorites' and method 'onViewClicked'");
    target.llFavorites = Utils.castView(view, R.id.llFavorites, "field 'llFavorites'", LinearLayout.class);
    llFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadMore, "field 'tvReadMore' and method 'onViewClicked'");
    target.tvReadMore = Utils.castView(view, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    tvReadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pieChart and innerGridView are the app's own widget types, so a layout that uses a plain
    // view under these ids fails the type check.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChartView.class);
    target.tvComCount = Utils.findRequiredViewAsType(source, R.id.tvComCount, "field 'tvComCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCommentaries, "field 'llCommentaries' and method 'onViewClicked'");
    target.llCommentaries = Utils.castView(view, R.id.llCommentaries, "field 'llCommentaries'", LinearLayout.class);
    llCommentariesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tvZanCount, "field 'tvZanCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llZan, "field 'llZan' and method 'onViewClicked'");
    target.llZan = Utils.castView(view, R.id.llZan, "field 'llZan'", LinearLayout.class);
    llZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvDyCount = Utils.findRequiredViewAsType(source, R.id.tvDyCount, "field 'tvDyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDynamics, "field 'llDynamics' and method 'onViewClicked'");
    target.llDynamics = Utils.castView(view, R.id.llDynamics, "field 'llDynamics'", LinearLayout.class);
    llDynamicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQuCount = Utils.findRequiredViewAsType(source, R.id.tvQuCount, "field 'tvQuCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llQuestion, "field 'llQuestion' and method 'onViewClicked'");
    target.llQuestion = Utils.castView(view, R.id.llQuestion, "field 'llQuestion'", LinearLayout.class);
    llQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvArCount = Utils.findRequiredViewAsType(source, R.id.tvArCount, "field 'tvArCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llArticles, "field 'llArticles' and method 'onViewClicked'");
    target.llArticles = Utils.castView(view, R.id.llArticles, "field 'llArticles'", LinearLayout.class);
    llArticlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.innerGridView = Utils.findRequiredViewAsType(source, R.id.innerGridView, "field 'innerGridView'", InnerGridView.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.sendMessage, "field 'sendMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbAttention, "field 'cbAttention' and method 'onViewClicked'");
    // For a CheckBox the click toggles the checked state before listeners run. The handler
    // therefore reads the new state of cbAttention.
    target.cbAttention = Utils.castView(view, R.id.cbAttention, "field 'cbAttention'", CheckBox.class);
    cbAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDesignerPersonalCenter target = this.target;
    // Guards against a second unbind(). After the first call target is null, so this throws
    // instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so the guard above works even if a later step throws.
    this.target = null;

    // Nulling the activity's fields lets the views be collected after unbind(). Code that reads
    // them afterwards gets null.
    target.ivBackground = null;
    target.ivHead = null;
    target.ratingBar = null;
    target.btnAddFriend = null;
    target.tvFansCount = null;
    target.llFans = null;
    target.tvFocusOnCount = null;
    target.llFocusOn = null;
    target.tvFavoritesCount = null;
    target.llFavorites = null;
    target.tvReadMore = null;
    target.pieChart = null;
    target.tvComCount = null;
    target.llCommentaries = null;
    target.tvZanCount = null;
    target.llZan = null;
    target.ivBack = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvDyCount = null;
    target.llDynamics = null;
    target.tvQuCount = null;
    target.llQuestion = null;
    target.tvArCount = null;
    target.llArticles = null;
    target.innerGridView = null;
    target.sendMessage = null;
    target.cbAttention = null;

    // Removing the listeners drops their captured reference to the activity. Without this, a view
    // that outlives the binding would keep the activity alive.
    ivBackgroundView.setOnClickListener(null);
    ivBackgroundView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    btnAddFriendView.setOnClickListener(null);
    btnAddFriendView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llFocusOnView.setOnClickListener(null);
    llFocusOnView = null;
    llFavoritesView.setOnClickListener(null);
    llFavoritesView = null;
    tvReadMoreView.setOnClickListener(null);
    tvReadMoreView = null;
    llCommentariesView.setOnClickListener(null);
    llCommentariesView = null;
    llZanView.setOnClickListener(null);
    llZanView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llDynamicsView.setOnClickListener(null);
    llDynamicsView = null;
    llQuestionView.setOnClickListener(null);
    llQuestionView = null;
    llArticlesView.setOnClickListener(null);
    llArticlesView = null;
    cbAttentionView.setOnClickListener(null);
    cbAttentionView = null;
  }
}
