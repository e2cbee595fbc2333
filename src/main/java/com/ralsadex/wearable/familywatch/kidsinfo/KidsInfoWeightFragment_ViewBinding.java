/*
 * Assigns KidsInfoWeightFragment's fields from the given layout and routes clicks on the Ib label,
 * the kg label and the save button to onViewsOnClick. Each lookup is required, so a missing or
 * mistyped view fails as soon as the binding is built. unbind reverses this by clearing the fields
 * and listeners.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.customview.RulerView;

public class KidsInfoWeightFragment_ViewBinding<T extends KidsInfoWeightFragment> implements Unbinder {
  /**
   * The bound fragment. Its nulling by unbind marks the binding as finished.
   */
  protected T target;

  /**
   * References kept only so unbind can detach listeners. The save button is held only here, not on
   * the fragment.
   */
  private View mIbView;
  private View mKgView;
  private View mSaveView;

  @UiThread
  public KidsInfoWeightFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mUserWeightTv = Utils.findRequiredViewAsType(source, R.id.user_weight_tv, "field 'mUserWeightTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_weight_ib_tv, "field 'mWeightIbTv' and method 'onViewsOnClick'");
    target.mWeightIbTv = Utils.castView(view, R.id.user_weight_ib_tv, "field 'mWeightIbTv'", TextView.class);
    mIbView = view;
    // The debouncing listener ignores taps that arrive in quick succession, preventing a double
    // conversion or a repeated save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_weight_kg_tv, "field 'mWeightKgTv' and method 'onViewsOnClick'");
    target.mWeightKgTv = Utils.castView(view, R.id.user_weight_kg_tv, "field 'mWeightKgTv'", TextView.class);
    mKgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsOnClick(p0);
      }
    });
    // The ruler view is bound between the labels and the save button. Lookup order does not matter
    // because each id is found independently.
    target.mWeightWheelView = Utils.findRequiredViewAsType(source, R.id.my_weight_ruler_view, "field 'mWeightWheelView'", RulerView.class);
    view = Utils.findRequiredView(source, R.id.user_weight_save_btn, "method 'onViewsOnClick'");
    mSaveView = view;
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
    // Throws on a repeated call, since the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mUserWeightTv = null;
    target.mWeightIbTv = null;
    target.mWeightKgTv = null;
    target.mWeightWheelView = null;

    // Clearing the click listeners drops the listener objects' references to the fragment held by
    // the views.
    mIbView.setOnClickListener(null);
    mIbView = null;
    mKgView.setOnClickListener(null);
    mKgView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;

    this.target = null;
  }
}
