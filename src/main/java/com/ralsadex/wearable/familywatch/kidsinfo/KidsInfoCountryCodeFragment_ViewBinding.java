/*
 * Connects KidsInfoCountryCodeFragment to its country RecyclerView, found by id in the given view;
 * unbind clears the field and the target so the fragment no longer holds the view.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * Binds the country list of KidsInfoCountryCodeFragment.
 */
public class KidsInfoCountryCodeFragment_ViewBinding<T extends KidsInfoCountryCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public KidsInfoCountryCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Uses the same countrycode_rv id as the country code activity's layout; a missing or wrongly
    // typed view throws.
    target.mCountryCodRv = Utils.findRequiredViewAsType(source, R.id.countrycode_rv, "field 'mCountryCodRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountryCodRv = null;

    this.target = null;
  }
}
