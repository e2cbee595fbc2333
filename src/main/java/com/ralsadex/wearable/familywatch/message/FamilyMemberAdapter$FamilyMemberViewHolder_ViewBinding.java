/*
 * Binds the two views of a family-member list row to the view holder's fields, and clears them
 * again. The constructor finds each view by id in the given source and fails if a view is missing
 * or has the wrong type. unbind may run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.ralsadex.wearable.familywatch.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class FamilyMemberAdapter$FamilyMemberViewHolder_ViewBinding<T extends FamilyMemberAdapter.FamilyMemberViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyMemberAdapter$FamilyMemberViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMemberIv = Utils.findRequiredViewAsType(source, R.id.family_member_iv, "field 'mMemberIv'", ImageView.class);
    target.mMemberTv = Utils.findRequiredViewAsType(source, R.id.family_member_tv, "field 'mMemberTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberIv = null;
    target.mMemberTv = null;
  }
}
