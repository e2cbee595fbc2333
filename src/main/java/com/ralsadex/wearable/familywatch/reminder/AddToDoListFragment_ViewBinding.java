/*
 * ButterKnife view binding for AddToDoListFragment, which assigns its eight annotated view fields
 * from the inflated layout and clears them again on unbind.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * Holds the target so unbind can null its fields. The target becomes null once cleared.
 */
public class AddToDoListFragment_ViewBinding<T extends AddToDoListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddToDoListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has an unexpected type.
    // The quoted field name appears in that error.
    target.edDolistTitle = Utils.findRequiredViewAsType(source, R.id.ed_dolist_title, "field 'edDolistTitle'", EditText.class);
    target.edDolistRemarks = Utils.findRequiredViewAsType(source, R.id.ed_dolist_remarks, "field 'edDolistRemarks'", EditText.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.reStartTime = Utils.findRequiredViewAsType(source, R.id.re_start_time, "field 'reStartTime'", RelativeLayout.class);
    target.edEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'edEndTime'", TextView.class);
    target.reEndTime = Utils.findRequiredViewAsType(source, R.id.re_end_time, "field 'reEndTime'", RelativeLayout.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.RlRepeat = Utils.findRequiredViewAsType(source, R.id.Rl_Repeat, "field 'RlRepeat'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edDolistTitle = null;
    target.edDolistRemarks = null;
    target.tvStartTime = null;
    target.reStartTime = null;
    target.edEndTime = null;
    target.reEndTime = null;
    target.tvRepeat = null;
    target.RlRepeat = null;

    this.target = null;
  }
}
