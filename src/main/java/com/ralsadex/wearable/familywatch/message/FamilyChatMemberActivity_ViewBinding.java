/*
 * Connects FamilyChatMemberActivity to its member RecyclerView, found in the given view by id and
 * stored on the activity; unbind nulls the field and drops the target.
 */
package com.ralsadex.wearable.familywatch.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * Binds the member grid of FamilyChatMemberActivity. Its @BindView names a layout constant; the
 * recycler's id is the one in fragment_family_member_activity.
 */
public class FamilyChatMemberActivity_ViewBinding<T extends FamilyChatMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyChatMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when family_member_recycler is missing or is not a RecyclerView.
    target.mFamilyMemberRecycler = Utils.findRequiredViewAsType(source, R.id.family_member_recycler, "field 'mFamilyMemberRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, but the local copy still points at the activity, so
    // the field is nulled all the same.
    this.target = null;

    target.mFamilyMemberRecycler = null;
  }
}
