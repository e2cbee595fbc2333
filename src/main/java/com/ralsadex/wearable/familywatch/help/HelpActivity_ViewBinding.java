/*
 * Connects HelpActivity's hint text view and list view to their layout views, and clears both
 * fields again on unbind.
 */
package com.ralsadex.wearable.familywatch.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or holds a view of another type, so
    // a layout change must keep these ids and types.
    target.mUnpairedTv = Utils.findRequiredViewAsType(source, R.id.unpaired_apn_hint_tv, "field 'mUnpairedTv'", TextView.class);
    target.helpListView = Utils.findRequiredViewAsType(source, R.id.help_list_view, "field 'helpListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUnpairedTv = null;
    target.helpListView = null;

    this.target = null;
  }
}
