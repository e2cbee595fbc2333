/*
 * Connects the fragment's automatic-power toggle and its two time labels to the fragment's fields,
 * and sends clicks on all three to viewsOnClick. The constructor finds each required view, casts
 * it, assigns it and keeps it in a private field for unbind. unbind nulls the fields, detaches the
 * listeners and throws if it is called a second time.
 */
package com.ralsadex.wearable.familywatch.shutdown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class RegularShutDownFragment_ViewBinding<T extends RegularShutDownFragment> implements Unbinder {
  /**
   * target is held until unbind and also marks the binding as still active.
   */
  protected T target;

  private View viewAutomaticPower;

  private View viewBootTime;

  private View viewShutdownTime;

  @UiThread
  public RegularShutDownFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that message.
    view = Utils.findRequiredView(source, R.id.tb_automatic_power, "field 'tb_automatic_power' and method 'viewsOnClick'");
    target.tb_automatic_power = Utils.castView(view, R.id.tb_automatic_power, "field 'tb_automatic_power'", ToggleButton.class);
    viewAutomaticPower = view;
    // All three views share viewsOnClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boot_time, "field 'tv_boot_time' and method 'viewsOnClick'");
    target.tv_boot_time = Utils.castView(view, R.id.tv_boot_time, "field 'tv_boot_time'", TextView.class);
    viewBootTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shutdown_time, "field 'tv_shutdown_time' and method 'viewsOnClick'");
    target.tv_shutdown_time = Utils.castView(view, R.id.tv_shutdown_time, "field 'tv_shutdown_time'", TextView.class);
    viewShutdownTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbind has cleared target, any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb_automatic_power = null;
    target.tv_boot_time = null;
    target.tv_shutdown_time = null;

    // The listeners are removed through the saved views, because the target fields were nulled
    // just above.
    viewAutomaticPower.setOnClickListener(null);
    viewAutomaticPower = null;
    viewBootTime.setOnClickListener(null);
    viewBootTime = null;
    viewShutdownTime.setOnClickListener(null);
    viewShutdownTime = null;

    this.target = null;
  }
}
