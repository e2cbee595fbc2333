/*
 * Binds WatchFriendMsgFragment's photo, title, number and number-group views from its layout, and
 * routes taps on the delete button to the fragment's no-argument onClick. unbind clears those
 * fields and the listener so nothing keeps the destroyed view after onDestroyView. unbind throws
 * if called a second time.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class WatchFriendMsgFragment_ViewBinding<T extends WatchFriendMsgFragment> implements Unbinder {
  protected T target;

  private View view2131493228;

  @UiThread
  public WatchFriendMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, so the layout and
    // field types must stay in step.
    target.friend_msg_photo = Utils.findRequiredViewAsType(source, R.id.friend_msg_photo, "field 'friend_msg_photo'", ImageView.class);
    target.friend_msg_title = Utils.findRequiredViewAsType(source, R.id.friend_msg_title, "field 'friend_msg_title'", TextView.class);
    target.friend_msg_number = Utils.findRequiredViewAsType(source, R.id.friend_msg_number, "field 'friend_msg_number'", TextView.class);
    target.number_group_ll = Utils.findRequiredViewAsType(source, R.id.watch_friend_number_group_ll, "field 'number_group_ll'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.friend_msg_delete, "method 'onClick'");
    view2131493228 = view;
    // The clicked view is ignored: the debounced listener just calls onClick, which opens the
    // delete dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friend_msg_photo = null;
    target.friend_msg_title = null;
    target.friend_msg_number = null;
    target.number_group_ll = null;

    // The delete view is held only for this step, which removes the listener that points back at
    // the fragment.
    view2131493228.setOnClickListener(null);
    view2131493228 = null;

    this.target = null;
  }
}
