/*
 * Connects FamilyEmergencyNumberFragment to its SOS number EditText: the constructor finds the
 * view by id and assigns it to the fragment's field, and unbind nulls that field and the target.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * Binds the SOS number field of FamilyEmergencyNumberFragment.
 */
public class FamilyEmergencyNumberFragment_ViewBinding<T extends FamilyEmergencyNumberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyEmergencyNumberFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no such id or the view is not an EditText.
    target.mContactEmergencyNumberEt = Utils.findRequiredViewAsType(source, R.id.contact_emergency_number_et, "field 'mContactEmergencyNumberEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is null after the first unbind, so unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactEmergencyNumberEt = null;

    this.target = null;
  }
}
