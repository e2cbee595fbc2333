/*
 * Connects AllLocationActivity's four text-view fields to views found in a source view, and routes
 * clicks on the address view to voewsOnClick. unbind reverses this and may run only once.
 */
package com.ralsadex.wearable.familywatch.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class AllLocationActivity_ViewBinding<T extends AllLocationActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the address view.
   */
  private View addressViewRef;

  @UiThread
  public AllLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting the description, when the id is missing or the view
    // has a different type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_all_location_name, "field 'tv_name'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_all_location_datetime, "field 'tv_datetime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_location_address, "field 'tv_address' and method 'voewsOnClick'");
    target.tv_address = Utils.castView(view, R.id.tv_all_location_address, "field 'tv_address'", TextView.class);
    addressViewRef = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voewsOnClick(p0);
      }
    });
    target.mMapNotAvailablele = Utils.findRequiredViewAsType(source, R.id.location_map_not_available, "field 'mMapNotAvailablele'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tv_name = null;
    target.tv_datetime = null;
    target.tv_address = null;
    target.mMapNotAvailablele = null;

    // The anonymous listener holds target, so clearing it removes the view's reference back to the
    // activity.
    addressViewRef.setOnClickListener(null);
    addressViewRef = null;

    this.target = null;
  }
}
