/*
 * Binds the gender screen's radio group, both radio buttons and the save button to the fragment's
 * fields, and routes save-button clicks to onViewsOnClick. The constructor runs against the
 * inflated layout, and every lookup is required, so a missing id fails at bind time. unbind clears
 * the fields and the click listener, and may be called only once.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class UserGenderFragment_ViewBinding<T extends UserGenderFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View saveBtnView;

  @UiThread
  public UserGenderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGenderRg = Utils.findRequiredViewAsType(source, R.id.user_gender_rg, "field 'mGenderRg'", RadioGroup.class);
    target.mFemaleRb = Utils.findRequiredViewAsType(source, R.id.user_gender_female_rb, "field 'mFemaleRb'", RadioButton.class);
    target.mMaleRb = Utils.findRequiredViewAsType(source, R.id.user_gender_male_rb, "field 'mMaleRb'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.my_gender_save_btn, "field 'mSaveBtn' and method 'onViewsOnClick'");
    target.mSaveBtn = Utils.castView(view, R.id.my_gender_save_btn, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
    // forwards the clicked view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGenderRg = null;
    target.mFemaleRb = null;
    target.mMaleRb = null;
    target.mSaveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    this.target = null;
  }
}
