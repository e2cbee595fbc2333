/*
 * Connects SafeZoneListFragment's view fields to views found by id in its layout, and sends taps
 * on the help text to viewOnClick. unbind clears those fields and the tap listener, so the
 * fragment stops holding the views.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.AutoResizeTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SafeZoneListFragment_ViewBinding<T extends SafeZoneListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View safezoneHelpView;

  @UiThread
  public SafeZoneListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.safezonelist_list_rv, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.safezone_display = Utils.findRequiredViewAsType(source, R.id.safezone_display, "field 'safezone_display'", RelativeLayout.class);
    target.tv_no_safe_zone = Utils.findRequiredViewAsType(source, R.id.tv_no_safe_zone, "field 'tv_no_safe_zone'", AutoResizeTextView.class);
    target.safezone_top = Utils.findRequiredViewAsType(source, R.id.safezone_top, "field 'safezone_top'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_safe_zone_help, "field 'safezone_help' and method 'viewOnClick'");
    target.safezone_help = Utils.castView(view, R.id.tv_safe_zone_help, "field 'safezone_help'", TextView.class);
    safezoneHelpView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.safezone_display = null;
    target.tv_no_safe_zone = null;
    target.safezone_top = null;
    target.safezone_help = null;

    safezoneHelpView.setOnClickListener(null);
    safezoneHelpView = null;

    this.target = null;
  }
}
