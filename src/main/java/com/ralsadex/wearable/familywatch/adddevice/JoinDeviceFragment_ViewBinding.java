/*
 * Binds JoinDeviceFragment's five view fields and routes taps on the area row and the Next text to
 * target.viewsOnClick through debouncing listeners. Both clickable views are also assigned to
 * fields and are kept privately so unbind can detach their listeners. unbind nulls the five
 * fields, removes both listeners and clears the target; a second call throws
 * IllegalStateException.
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

public class JoinDeviceFragment_ViewBinding<T extends JoinDeviceFragment> implements Unbinder {
  protected T target;

  private View view2131493569;

  private View view2131493572;

  @UiThread
  public JoinDeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phone_number'", EditText.class);
    // A single lookup feeds both the phone_number_area field and its click listener, so the field
    // and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.phone_number_area_rl, "field 'phone_number_area' and method 'viewsOnClick'");
    target.phone_number_area = Utils.castView(view, R.id.phone_number_area_rl, "field 'phone_number_area'", RelativeLayout.class);
    view2131493569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_next_tv, "field 'next_tv' and method 'viewsOnClick'");
    target.next_tv = Utils.castView(view, R.id.phone_number_next_tv, "field 'next_tv'", TextView.class);
    view2131493572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // These two fields are plain lookups with no listener, so unbind only nulls them.
    target.area_tv = Utils.findRequiredViewAsType(source, R.id.phone_number_area_tv, "field 'area_tv'", TextView.class);
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.information_area_code_tv, "field 'code_tv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone_number = null;
    target.phone_number_area = null;
    target.next_tv = null;
    target.area_tv = null;
    target.code_tv = null;

    // Each listener is removed before its view field is nulled, while the view is still reachable.
    view2131493569.setOnClickListener(null);
    view2131493569 = null;
    view2131493572.setOnClickListener(null);
    view2131493572 = null;

    this.target = null;
  }
}
