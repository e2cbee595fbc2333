package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

/**
 * Binds the nickname field of UserNameFragment. The id must exist in the layout, or construction throws.
 */
public class UserNameFragment_ViewBinding<T extends UserNameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserNameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserNickEdit = Utils.findRequiredViewAsType(source, R.id.my_name_edit, "field 'mUserNickEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserNickEdit = null;

    this.target = null;
  }
}
