/*
 * Connects MeActivity's bound view fields and its viewsOnClick handler to views under the given
 * layout root. The constructor finds each required view by id and casts it into the target's
 * field. It gives the portrait, set-goal group, achievement group and logout views a
 * DebouncingOnClickListener that forwards to viewsOnClick. It keeps those four clicked views in
 * fields so that unbind can detach their listeners. unbind clears the target's view fields, the
 * listeners and the stored target, so a second call throws IllegalStateException.
 */
package com.ralsadex.wearable.allinone.me.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class MeActivity_ViewBinding<T extends MeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * Holds the portrait view. The next three fields hold the set-goal group, achievement group and
   * logout views, each kept only so unbind can remove its listener.
   */
  private View view2131296949;

  private View view2131296950;

  private View view2131296942;

  private View view2131296277;

  @UiThread
  public MeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source or the view has another type; the quoted text names
    // the field in that error.
    target.mFragmentGroup = Utils.findRequiredViewAsType(source, R.id.me_fragment_group, "field 'mFragmentGroup'", FrameLayout.class);
    target.mMeGroup = Utils.findRequiredViewAsType(source, R.id.me_group, "field 'mMeGroup'", LinearLayout.class);
    // The portrait is both a field and a click target, so it is found once, cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.me_portrait_iv, "field 'mPortraitIv' and method 'viewsOnClick'");
    target.mPortraitIv = Utils.castView(view, R.id.me_portrait_iv, "field 'mPortraitIv'", ImageView.class);
    view2131296949 = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables them, so a
    // fast double tap reaches viewsOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.me_name_tv, "field 'mNameTv'", TextView.class);
    target.mSetSteps = Utils.findRequiredViewAsType(source, R.id.me_set_goal_steps_tv, "field 'mSetSteps'", TextView.class);
    target.mSetGoalNextIv = Utils.findRequiredViewAsType(source, R.id.me_set_goal_next_iv, "field 'mSetGoalNextIv'", ImageView.class);
    target.mAchievementMedalsTv = Utils.findRequiredViewAsType(source, R.id.me_achievement_medals_tv, "field 'mAchievementMedalsTv'", TextView.class);
    target.mAchievementNextIv = Utils.findRequiredViewAsType(source, R.id.me_achievement_next_iv, "field 'mAchievementNextIv'", ImageView.class);
    // MeActivity has no field for this view or the next two; they are looked up only for their
    // click handler.
    view = Utils.findRequiredView(source, R.id.me_set_goal_group, "method 'viewsOnClick'");
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_achievement_group, "method 'viewsOnClick'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_logout, "method 'viewsOnClick'");
    view2131296277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFragmentGroup = null;
    target.mMeGroup = null;
    target.mPortraitIv = null;
    target.mNameTv = null;
    target.mSetSteps = null;
    target.mSetGoalNextIv = null;
    target.mAchievementMedalsTv = null;
    target.mAchievementNextIv = null;

    // Removing each listener drops that view's reference to the anonymous listener, which holds
    // target.
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296277.setOnClickListener(null);
    view2131296277 = null;

    this.target = null;
  }
}
