/*
 * Binds KidsInfoGenderFragment's two radio buttons and their group, and routes save-button clicks
 * to viewsOnClick. unbind reverses this by nulling the fields, detaching the click listener and
 * dropping the target.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class KidsInfoGenderFragment_ViewBinding<T extends KidsInfoGenderFragment> implements Unbinder {
  protected T target;

  /**
   * The save button is kept so that unbind can later remove the listener installed here.
   */
  private View view2131493514;

  @UiThread
  public KidsInfoGenderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the layout lacks the id or holds another view type. Layout
    // edits must keep these ids and types.
    target.mFemaleRb = Utils.findRequiredViewAsType(source, R.id.user_gender_female_rb, "field 'mFemaleRb'", RadioButton.class);
    target.mMaleRb = Utils.findRequiredViewAsType(source, R.id.user_gender_male_rb, "field 'mMaleRb'", RadioButton.class);
    target.mGenderRg = Utils.findRequiredViewAsType(source, R.id.user_gender_rg, "field 'mGenderRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.my_gender_save_btn, "method 'viewsOnClick'");
    view2131493514 = view;
    // The debouncing listener ignores clicks that follow too quickly, so a double tap does not
    // save twice.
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
    // The target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFemaleRb = null;
    target.mMaleRb = null;
    target.mGenderRg = null;

    // Detaching the listener keeps the button from still referencing the fragment.
    view2131493514.setOnClickListener(null);
    view2131493514 = null;

    this.target = null;
  }
}
