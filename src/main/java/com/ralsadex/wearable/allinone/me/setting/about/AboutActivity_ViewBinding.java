/*
 * Binds AboutActivity's three views: the constructor finds the logo and two text views in the
 * given root by id and stores them on the activity, and unbind clears those fields and the target,
 * throwing IllegalStateException on a second call. No listeners are set here; the logo's click
 * handler is attached in the activity's initView.
 */
package com.ralsadex.wearable.allinone.me.setting.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.appLogo = Utils.findRequiredViewAsType(source, R.id.iv_app_log, "field 'appLogo'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'version'", TextView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'appNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appLogo = null;
    target.version = null;
    target.appNameTv = null;

    this.target = null;
  }
}
