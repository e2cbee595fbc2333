/*
 * Binds the school-time fragment's views from an inflated layout into the fragment's fields, and
 * routes clicks on six of them to the fragment's viewsOnClick. The constructor looks up each
 * required id under source, casts the view to the field's type and assigns it to the target. Every
 * view that gets a listener is also kept in a private field, so that unbind can detach the
 * listener after the target's fields have been nulled. The binding is created once the layout
 * exists, and unbind may run only once; a second call throws.
 */
package com.ralsadex.wearable.familywatch.schooltime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * The type parameter lets one binding serve SchoolTimeFragment or a subclass of it; target is held
 * until unbind and also works as the "still bound" flag.
 */
public class SchoolTimeFragment_ViewBinding<T extends SchoolTimeFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the five like it below hold the click-bound views, so unbind can remove their
   * listeners without going through the target.
   */
  private View viewAmStart;

  private View viewAmEnd;

  private View viewPmStart;

  private View viewPmEnd;

  private View viewOpen;

  private View viewWhereIsImei;

  @UiThread
  public SchoolTimeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.schooltime_am_start, "field 'am_start' and method 'viewsOnClick'");
    // castView checks that the found view is a TextView before assigning it, and fails with the
    // same kind of named message if it is not.
    target.am_start = Utils.castView(view, R.id.schooltime_am_start, "field 'am_start'", TextView.class);
    viewAmStart = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so only the first reaches viewsOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.schooltime_am_end, "field 'am_end' and method 'viewsOnClick'");
    target.am_end = Utils.castView(view, R.id.schooltime_am_end, "field 'am_end'", TextView.class);
    viewAmEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.schooltime_pm_start, "field 'pm_start' and method 'viewsOnClick'");
    target.pm_start = Utils.castView(view, R.id.schooltime_pm_start, "field 'pm_start'", TextView.class);
    viewPmStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.schooltime_pm_end, "field 'pm_end' and method 'viewsOnClick'");
    target.pm_end = Utils.castView(view, R.id.schooltime_pm_end, "field 'pm_end'", TextView.class);
    viewPmEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    // The week grid is only found and cast, with no listener, so it has no saved view field and
    // unbind only nulls it.
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.schooltime_week_gv, "field 'mWeek'", GridView.class);
    view = Utils.findRequiredView(source, R.id.schooltime_open, "field 'mOpen' and method 'viewsOnClick'");
    target.mOpen = Utils.castView(view, R.id.schooltime_open, "field 'mOpen'", ImageView.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_where_is_imei, "field 'mimie' and method 'viewsOnClick'");
    target.mimie = Utils.castView(view, R.id.tv_where_is_imei, "field 'mimie'", TextView.class);
    viewWhereIsImei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    // The weekday labels, including the second Sunday label, are display-only: they are bound by
    // type and get no click listener.
    target.tv_schooltime_week_Sunday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Sunday, "field 'tv_schooltime_week_Sunday'", TextView.class);
    target.tv_schooltime_week_Sunday_spain = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Sunday_spain, "field 'tv_schooltime_week_Sunday_spain'", TextView.class);
    target.tv_schooltime_week_Monday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Monday, "field 'tv_schooltime_week_Monday'", TextView.class);
    target.tv_schooltime_week_Tuesday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Tuesday, "field 'tv_schooltime_week_Tuesday'", TextView.class);
    target.tv_schooltime_week_Wednesday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Wednesday, "field 'tv_schooltime_week_Wednesday'", TextView.class);
    target.tv_schooltime_week_Thursday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Thursday, "field 'tv_schooltime_week_Thursday'", TextView.class);
    target.tv_schooltime_week_Friday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Friday, "field 'tv_schooltime_week_Friday'", TextView.class);
    target.tv_schooltime_week_Saturday = Utils.findRequiredViewAsType(source, R.id.tv_schooltime_week_Saturday, "field 'tv_schooltime_week_Saturday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, target is null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields releases its references to the view hierarchy.
    target.am_start = null;
    target.am_end = null;
    target.pm_start = null;
    target.pm_end = null;
    target.mWeek = null;
    target.mOpen = null;
    target.mimie = null;
    target.tv_schooltime_week_Sunday = null;
    target.tv_schooltime_week_Sunday_spain = null;
    target.tv_schooltime_week_Monday = null;
    target.tv_schooltime_week_Tuesday = null;
    target.tv_schooltime_week_Wednesday = null;
    target.tv_schooltime_week_Thursday = null;
    target.tv_schooltime_week_Friday = null;
    target.tv_schooltime_week_Saturday = null;

    // The listeners are removed through the saved views, because the matching target fields were
    // already cleared above.
    viewAmStart.setOnClickListener(null);
    viewAmStart = null;
    viewAmEnd.setOnClickListener(null);
    viewAmEnd = null;
    viewPmStart.setOnClickListener(null);
    viewPmStart = null;
    viewPmEnd.setOnClickListener(null);
    viewPmEnd = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewWhereIsImei.setOnClickListener(null);
    viewWhereIsImei = null;

    // Clearing target last is what makes a repeated unbind fail the check at the top.
    this.target = null;
  }
}
