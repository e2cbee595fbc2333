/*
 * Binds KidsInfoBirthdayFragment's date picker and routes clicks on its save button to
 * onViewsOnClick. unbind clears the field, removes the click listener and drops the target, which
 * makes a second unbind throw.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class KidsInfoBirthdayFragment_ViewBinding<T extends KidsInfoBirthdayFragment> implements Unbinder {
  protected T target;

  /**
   * The save button is kept so that unbind can detach the listener it installed.
   */
  private View view2131493512;

  @UiThread
  public KidsInfoBirthdayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.my_birthday_datepicker, "field 'mDatePicker'", DatePicker.class);
    // The method name is only used in the error message if the layout lacks the save button id.
    view = Utils.findRequiredView(source, R.id.my_birthday_save_btn, "method 'onViewsOnClick'");
    view2131493512 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a fast double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDatePicker = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbinding.
    view2131493512.setOnClickListener(null);
    view2131493512 = null;

    this.target = null;
  }
}
