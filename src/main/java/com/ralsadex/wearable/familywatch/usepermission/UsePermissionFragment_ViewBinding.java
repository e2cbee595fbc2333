/*
 * Connects the fragment's toggle and layout fields to the views in an inflated layout and routes
 * clicks on the five toggles to viewsOnClick. The constructor finds each view, failing if it is
 * missing or of the wrong type, and attaches a debouncing click listener to each toggle. unbind
 * reverses all of it: it clears the fields, removes the listeners and drops its own references, so
 * it can run only once.
 */
package com.ralsadex.wearable.familywatch.usepermission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class UsePermissionFragment_ViewBinding<T extends UsePermissionFragment> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept so that unbind can remove its listener later; these are the five
   * toggles, in binding order.
   */
  private View view2131493967;

  private View view2131493964;

  private View view2131493973;

  private View view2131493970;

  private View view2131493961;

  @UiThread
  public UsePermissionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails on a missing id, and the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.use_permission_my_friends_tg, "field 'mMyFriendsTg' and method 'viewsOnClick'");
    target.mMyFriendsTg = Utils.castView(view, R.id.use_permission_my_friends_tg, "field 'mMyFriendsTg'", ToggleButton.class);
    view2131493967 = view;
    // DebouncingOnClickListener forwards to viewsOnClick, which tells the toggles apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_permission_group_chat_tg, "field 'mGroupChatTg' and method 'viewsOnClick'");
    target.mGroupChatTg = Utils.castView(view, R.id.use_permission_group_chat_tg, "field 'mGroupChatTg'", ToggleButton.class);
    view2131493964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_permission_voice_changer_tg, "field 'mVoiceChangerTg' and method 'viewsOnClick'");
    target.mVoiceChangerTg = Utils.castView(view, R.id.use_permission_voice_changer_tg, "field 'mVoiceChangerTg'", ToggleButton.class);
    view2131493973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_permission_playing_hamster_tg, "field 'mPlayingHamsterTg' and method 'viewsOnClick'");
    target.mPlayingHamsterTg = Utils.castView(view, R.id.use_permission_playing_hamster_tg, "field 'mPlayingHamsterTg'", ToggleButton.class);
    view2131493970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_permission_airplane_mode_tg, "field 'mAirPlaneTg' and method 'viewsOnClick'");
    target.mAirPlaneTg = Utils.castView(view, R.id.use_permission_airplane_mode_tg, "field 'mAirPlaneTg'", ToggleButton.class);
    view2131493961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // The divider and the airplane group are only bound for visibility changes, so they get no
    // listener and are not stored.
    target.mAirPlaneDivide = Utils.findRequiredView(source, R.id.use_permission_air_plane_divide, "field 'mAirPlaneDivide'");
    target.mAirPlaneRL = Utils.findRequiredViewAsType(source, R.id.use_permission_airplane_mode_group, "field 'mAirPlaneRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after the target is cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views after its view is destroyed.
    target.mMyFriendsTg = null;
    target.mGroupChatTg = null;
    target.mVoiceChangerTg = null;
    target.mPlayingHamsterTg = null;
    target.mAirPlaneTg = null;
    target.mAirPlaneDivide = null;
    target.mAirPlaneRL = null;

    // Removing each listener breaks the link from the view back to the fragment before the
    // reference is dropped.
    view2131493967.setOnClickListener(null);
    view2131493967 = null;
    view2131493964.setOnClickListener(null);
    view2131493964 = null;
    view2131493973.setOnClickListener(null);
    view2131493973 = null;
    view2131493970.setOnClickListener(null);
    view2131493970 = null;
    view2131493961.setOnClickListener(null);
    view2131493961 = null;

    // Clearing the target marks these bindings as released for the check at the top of unbind.
    this.target = null;
  }
}
