/*
 * Connects PasswordRecoveryFragment to its layout. The constructor finds each view in source by
 * id, stores it in the matching fragment field, and routes clicks on the resend view to
 * viewsOnClick. unbind clears every one of those fields, detaches that click listener and drops
 * the target, so it can run only once.
 */
package com.ralsadex.wearable.allinone.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class PasswordRecoveryFragment_ViewBinding<T extends PasswordRecoveryFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment field has
   * been nulled.
   */
  private View resendVcTvView;

  @UiThread
  public PasswordRecoveryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or has another type.
    // Binding fails loudly when the layout does not match.
    target.mTintTv = Utils.findRequiredViewAsType(source, R.id.password_recovery_tint_tv, "field 'mTintTv'", TextView.class);
    target.mNewPasswordSettingGroup = Utils.findRequiredViewAsType(source, R.id.password_recovery_new_password_setting_group, "field 'mNewPasswordSettingGroup'", LinearLayout.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    target.mVcodeTintTv = Utils.findRequiredViewAsType(source, R.id.password_recovery_vcode_hint_tv, "field 'mVcodeTintTv'", TextView.class);
    View view;
    // A single lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.password_recovery_verification_code_tv, "field 'mResendVcTv' and method 'viewsOnClick'");
    target.mResendVcTv = Utils.castView(view, R.id.password_recovery_verification_code_tv, "field 'mResendVcTv'", TextView.class);
    resendVcTvView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not send several resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewsOnClick(clickedView);
      }
    });
    target.mNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_recovery_new_password_edit, "field 'mNewPasswordEdit'", EditText.class);
    target.mPasswordTg = Utils.findRequiredViewAsType(source, R.id.recovery_password_tg, "field 'mPasswordTg'", ToggleButton.class);
    target.mRecoveryPasswordHintTv = Utils.findRequiredViewAsType(source, R.id.password_recovery_password_hint_tv, "field 'mRecoveryPasswordHintTv'", TextView.class);
    target.mConfirmNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_recovery_confirm_new_password_edit, "field 'mConfirmNewPasswordEdit'", EditText.class);
    target.mConfirmPasswordTg = Utils.findRequiredViewAsType(source, R.id.recovery_confirm_password_tg, "field 'mConfirmPasswordTg'", ToggleButton.class);
    target.mConfirmHintTv = Utils.findRequiredViewAsType(source, R.id.password_recovery_confirm_hint_tv, "field 'mConfirmHintTv'", TextView.class);
    target.mPasswordRecoveryConfirmBtn = Utils.findRequiredViewAsType(source, R.id.password_recovery_confirm_done_btn, "field 'mPasswordRecoveryConfirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTintTv = null;
    target.mNewPasswordSettingGroup = null;
    target.mVerificationCodeEdit = null;
    target.mVcodeTintTv = null;
    target.mResendVcTv = null;
    target.mNewPasswordEdit = null;
    target.mPasswordTg = null;
    target.mRecoveryPasswordHintTv = null;
    target.mConfirmNewPasswordEdit = null;
    target.mConfirmPasswordTg = null;
    target.mConfirmHintTv = null;
    target.mPasswordRecoveryConfirmBtn = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    resendVcTvView.setOnClickListener(null);
    resendVcTvView = null;

    this.target = null;
  }
}
