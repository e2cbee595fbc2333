/*
 * Connects RegisterVerifitionCodeFragment to its layout. The constructor looks up each required
 * view by id, casts it and stores it in the fragment's fields. It also routes clicks on the resend
 * label to the fragment's viewsOnClick through a debouncing listener. unbind reverses all of this
 * and is meant to run once, after the constructor.
 */
package com.ralsadex.wearable.allinone.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

/**
 * Binds the fields of the code step and routes clicks on the resend label to viewsOnClick.
 */
public class RegisterVerifitionCodeFragment_ViewBinding<T extends RegisterVerifitionCodeFragment> implements Unbinder {
  protected T target;

  private View resendVcTvView;

  @UiThread
  public RegisterVerifitionCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTintTv = Utils.findRequiredViewAsType(source, R.id.register_verification_tint_tv, "field 'mTintTv'", TextView.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.register_verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    View view;
    // The resend view is also kept in resendVcTvView, so unbind can still remove its listener
    // after the fragment's own field has been set to null.
    view = Utils.findRequiredView(source, R.id.register_verification_resend_tv, "field 'mResendVcTv' and method 'viewsOnClick'");
    target.mResendVcTv = Utils.castView(view, R.id.register_verification_resend_tv, "field 'mResendVcTv'", TextView.class);
    resendVcTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewsOnClick(clickedView);
      }
    });
    target.mVcodeHintTv = Utils.findRequiredViewAsType(source, R.id.register_verification_code_hint_tv, "field 'mVcodeHintTv'", TextView.class);
    target.mDoneBtn = Utils.findRequiredViewAsType(source, R.id.register_verification_done_btn, "field 'mDoneBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTintTv = null;
    target.mVerificationCodeEdit = null;
    target.mResendVcTv = null;
    target.mVcodeHintTv = null;
    target.mDoneBtn = null;

    // Removing the listener drops its captured reference to the fragment.
    resendVcTvView.setOnClickListener(null);
    resendVcTvView = null;

    this.target = null;
  }
}
