/*
 * Sets HelpInfoActivity's aboutWeb from the source view in the constructor and clears it in
 * unbind, which may run only once because it nulls target.
 */
package com.ralsadex.wearable.familywatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the help page's web view.
 */
public class HelpInfoActivity_ViewBinding<T extends HelpInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when web_about is missing or is not a WebView.
    target.aboutWeb = Utils.findRequiredViewAsType(source, R.id.web_about, "field 'aboutWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutWeb = null;

    this.target = null;
  }
}
