/*
 * Binds WatchFriendsFragment's empty-state image, empty-state text and ListView from its layout,
 * throwing if any is missing or has another type. It sets no listeners, because the fragment
 * attaches its own item click handler. unbind only clears the three fields and refuses a second
 * call.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class WatchFriendsFragment_ViewBinding<T extends WatchFriendsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WatchFriendsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.friend_empty_iv = Utils.findRequiredViewAsType(source, R.id.watch_friends_empty_iv, "field 'friend_empty_iv'", ImageView.class);
    target.friend_empty_tv = Utils.findRequiredViewAsType(source, R.id.friend_empty_tv, "field 'friend_empty_tv'", TextView.class);
    target.friendView = Utils.findRequiredViewAsType(source, R.id.watch_friends_listview, "field 'friendView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friend_empty_iv = null;
    target.friend_empty_tv = null;
    target.friendView = null;

    this.target = null;
  }
}
