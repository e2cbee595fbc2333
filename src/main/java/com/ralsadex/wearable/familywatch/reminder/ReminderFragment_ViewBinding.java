/*
 * Butter Knife binding for ReminderFragment: the constructor looks up each annotated view in the
 * inflated layout, assigns it to the fragment's field and attaches a debouncing click listener for
 * the six views that route to viewsOnClick. Each clickable view is also kept in a field of its own
 * so that unbind can detach its listener. unbind then nulls the fragment's view fields and the
 * stored views, and may run only once.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralsadex.wearable.familywatch.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ReminderFragment_ViewBinding<T extends ReminderFragment> implements Unbinder {
  
  /**
   * The fragment being bound. It is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  protected T target;
  
  /**
   * Click-bound views are kept here so unbind can detach their listeners without looking them up
   * again.
   */
  private View view2131493648;
  
  private View view2131493654;
  
  private View view2131493645;
  
  private View view2131493653;
  
  private View view2131493647;
  
  private View view2131493655;
  
  @UiThread
  public ReminderFragment_ViewBinding(final T target, View source) {
    this.target = target;
    
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type, so
    // a layout change fails at bind time.
    target.rl_reminder_day = Utils.findRequiredViewAsType(source, R.id.reminder_day_one, "field 'rl_reminder_day'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reminder_list_rv, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.reminder_add_list = Utils.findRequiredViewAsType(source, R.id.reminder_add_list_ll, "field 'reminder_add_list'", LinearLayout.class);
    // reminder_day is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.reminder_day, "field 'tv_date' and method 'viewsOnClick'");
    target.tv_date = Utils.castView(view, R.id.reminder_day, "field 'tv_date'", TextView.class);
    view2131493648 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a double tap does not run viewsOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.rl_display = Utils.findRequiredViewAsType(source, R.id.reminder_display, "field 'rl_display'", RelativeLayout.class);
    target.tv_null_alarms = Utils.findRequiredViewAsType(source, R.id.tv_null_alarms, "field 'tv_null_alarms'", TextView.class);
    target.tv_null_todolist = Utils.findRequiredViewAsType(source, R.id.tv_null_todolist, "field 'tv_null_todolist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reminder_tomorrow_iv, "field 'iv_tomorrow' and method 'viewsOnClick'");
    target.iv_tomorrow = Utils.castView(view, R.id.reminder_tomorrow_iv, "field 'iv_tomorrow'", ImageView.class);
    view2131493654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.reminder_img = Utils.findRequiredViewAsType(source, R.id.reminder_img, "field 'reminder_img'", ImageView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.remider_calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // These four views are bound only for clicks and are never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.reminder_alarm_ll, "method 'viewsOnClick'");
    view2131493645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_todolist_ll, "method 'viewsOnClick'");
    view2131493653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_clear_ll, "method 'viewsOnClick'");
    view2131493647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_yesterday_iv, "method 'viewsOnClick'");
    view2131493655 = view;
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
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    // The fragment's view fields are cleared so it no longer holds views after the layout is gone.
    target.rl_reminder_day = null;
    target.recyclerView = null;
    target.reminder_add_list = null;
    target.tv_date = null;
    target.rl_display = null;
    target.tv_null_alarms = null;
    target.tv_null_todolist = null;
    target.iv_tomorrow = null;
    target.reminder_img = null;
    target.calendarView = null;
    
    // Each stored view loses its listener, which points back to the fragment, and is then dropped.
    view2131493648.setOnClickListener(null);
    view2131493648 = null;
    view2131493654.setOnClickListener(null);
    view2131493654 = null;
    view2131493645.setOnClickListener(null);
    view2131493645 = null;
    view2131493653.setOnClickListener(null);
    view2131493653 = null;
    view2131493647.setOnClickListener(null);
    view2131493647 = null;
    view2131493655.setOnClickListener(null);
    view2131493655 = null;
    
    this.target = null;
  }
}
