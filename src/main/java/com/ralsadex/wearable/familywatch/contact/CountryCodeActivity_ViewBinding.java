/*
 * Connects CountryCodeActivity to its country list: the constructor looks up the RecyclerView in
 * the given view tree and stores it on the activity, and unbind clears that field and the target.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * ButterKnife binding of the country list; the list is countrycode_rv whatever the annotation says.
 */
public class CountryCodeActivity_ViewBinding<T extends CountryCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CountryCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or not a RecyclerView; the quoted field name is used in that
    // error.
    target.countrycode_rv = Utils.findRequiredViewAsType(source, R.id.countrycode_rv, "field 'countrycode_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countrycode_rv = null;

    this.target = null;
  }
}
