package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

/**
 * Binds the email text of UserEmailFragment. The id must exist in the layout, or construction throws.
 */
public class UserEmailFragment_ViewBinding<T extends UserEmailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserEmailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserEmailTv = Utils.findRequiredViewAsType(source, R.id.my_email_tv, "field 'mUserEmailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserEmailTv = null;

    this.target = null;
  }
}
