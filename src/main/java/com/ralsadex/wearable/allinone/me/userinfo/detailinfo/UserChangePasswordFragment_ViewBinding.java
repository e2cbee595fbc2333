/*
 * Binds the password-change screen's views to fields of the fragment and releases them again. The
 * constructor looks up two EditTexts and two ToggleButtons by resource id inside the inflated
 * source view and stores each one in the target. unbind sets those same four fields back to null.
 * Construct this once per inflated view on the UI thread, and unbind it once before the view is
 * discarded.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class UserChangePasswordFragment_ViewBinding<T extends UserChangePasswordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserChangePasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mOldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.my_change_password_old_password_edit, "field 'mOldPasswordEdit'", EditText.class);
    target.mOldPasswordTg = Utils.findRequiredViewAsType(source, R.id.user_change_password_old_password_tg, "field 'mOldPasswordTg'", ToggleButton.class);
    target.mNewPasswordTg = Utils.findRequiredViewAsType(source, R.id.user_change_password_new_password_tg, "field 'mNewPasswordTg'", ToggleButton.class);
    target.mNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.my_change_password_new_password_edit, "field 'mNewPasswordEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOldPasswordEdit = null;
    target.mOldPasswordTg = null;
    target.mNewPasswordTg = null;
    target.mNewPasswordEdit = null;

    this.target = null;
  }
}
