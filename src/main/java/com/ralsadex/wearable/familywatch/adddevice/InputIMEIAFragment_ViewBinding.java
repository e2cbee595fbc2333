/*
 * Connects InputIMEIAFragment's IMEI field and two clickable views. The constructor assigns
 * input_imei_et and routes clicks on the confirm button and the help view to target.viewsOnClick,
 * keeping both views so unbind can detach their listeners. unbind clears the field, both listeners
 * and the target, and throws if called a second time.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class InputIMEIAFragment_ViewBinding<T extends InputIMEIAFragment> implements Unbinder {
  /**
   * Non-null until unbind, which treats null as already cleared.
   */
  protected T target;

  private View view2131493320;

  private View view2131494129;

  @UiThread
  public InputIMEIAFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.input_imei_et = Utils.findRequiredViewAsType(source, R.id.input_imei_et, "field 'input_imei_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_imei_confirm, "method 'viewsOnClick'");
    view2131493320 = view;
    // Both clickable ids go to the same viewsOnClick, through listeners that drop rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.where_iemi, "method 'viewsOnClick'");
    view2131494129 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input_imei_et = null;

    // Listeners are detached before the view fields are nulled, while the views are still
    // reachable.
    view2131493320.setOnClickListener(null);
    view2131493320 = null;
    view2131494129.setOnClickListener(null);
    view2131494129 = null;

    this.target = null;
  }
}
