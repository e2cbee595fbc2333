/*
 * Binds PhoneNumberFragment's four view fields under source and routes taps on the area-code row
 * and the next button to viewsOnClick; unbind undoes both and throws if called twice.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class PhoneNumberFragment_ViewBinding<T extends PhoneNumberFragment> implements Unbinder {
  protected T target;

  private View view2131493572;

  private View view2131493569;

  @UiThread
  public PhoneNumberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phone_number'", EditText.class);
    // The area row is both a field and a click target, so it is found once, cast to RelativeLayout
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.phone_number_area_rl, "field 'phone_number_area' and method 'viewsOnClick'");
    target.phone_number_area = Utils.castView(view, R.id.phone_number_area_rl, "field 'phone_number_area'", RelativeLayout.class);
    view2131493569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.area_tv = Utils.findRequiredViewAsType(source, R.id.phone_number_area_tv, "field 'area_tv'", TextView.class);
    // code_tv is bound as an EditText, matching its declared type in the fragment.
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.information_area_code_tv, "field 'code_tv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_number_next_tv, "method 'viewsOnClick'");
    // The next button is only a click target, so just its view is kept for unbind.
    view2131493572 = view;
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
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_number = null;
    target.phone_number_area = null;
    target.area_tv = null;
    target.code_tv = null;

    // Listeners are removed because each one captures the fragment.
    view2131493569.setOnClickListener(null);
    view2131493569 = null;
    view2131493572.setOnClickListener(null);
    view2131493572 = null;
  }
}
