/*
 * Connects a RepeatFragment to its inflated layout. The constructor fills the fragment's four
 * TextView fields and attaches a click listener to each of the four rows, and each listener
 * forwards to viewsOnClick. The row views are kept in fields so that unbind can remove their
 * listeners later. unbind reverses all of this and can run only once for each binding.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class RepeatFragment_ViewBinding<T extends RepeatFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  protected T target;

  private View view2131492867;

  private View view2131492868;

  private View view2131492869;

  private View view2131492870;

  @UiThread
  public RepeatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has the wrong
    // type, so a layout without any of these ids fails at bind time, not on first use.
    target.tv_Never = Utils.findRequiredViewAsType(source, R.id.tv_Never, "field 'tv_Never'", TextView.class);
    target.tv_Every_day = Utils.findRequiredViewAsType(source, R.id.tv_Every_day, "field 'tv_Every_day'", TextView.class);
    target.tv_Everyweek = Utils.findRequiredViewAsType(source, R.id.tv_Everyweek, "field 'tv_Everyweek'", TextView.class);
    target.tv_Everymonth = Utils.findRequiredViewAsType(source, R.id.tv_Everymonth, "field 'tv_Everymonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Rl_Never, "method 'viewsOnClick'");
    view2131492870 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap runs viewsOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewsOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_Every_day, "method 'viewsOnClick'");
    view2131492867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewsOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_Everyweek, "method 'viewsOnClick'");
    view2131492869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewsOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_Everymonth, "method 'viewsOnClick'");
    view2131492868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewsOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because the field itself is cleared last, after the fragment's fields
    // are reset.
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_Never = null;
    target.tv_Every_day = null;
    target.tv_Everyweek = null;
    target.tv_Everymonth = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the rows no
    // longer reach it.
    view2131492870.setOnClickListener(null);
    view2131492870 = null;
    view2131492867.setOnClickListener(null);
    view2131492867 = null;
    view2131492869.setOnClickListener(null);
    view2131492869 = null;
    view2131492868.setOnClickListener(null);
    view2131492868 = null;

    this.target = null;
  }
}
