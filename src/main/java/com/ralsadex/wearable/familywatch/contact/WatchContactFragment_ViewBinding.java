/*
 * Connects WatchContactFragment to its layout. The constructor finds both row views, stores the
 * watch-friends row in the fragment's field, and routes clicks on both rows to viewsOnClick, which
 * switches on the view id. unbind undoes each step and may run only once per binding.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class WatchContactFragment_ViewBinding<T extends WatchContactFragment> implements Unbinder {
  protected T target;

  /**
   * The two row views are kept only so unbind can remove their click listeners.
   */
  private View view2131494031;

  private View view2131494030;

  @UiThread
  public WatchContactFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that depend on it.
    view = Utils.findRequiredView(source, R.id.watchContact_watch_friends_rl, "field 'mWatchContactWatchFriendsRl' and method 'viewsOnClick'");
    target.mWatchContactWatchFriendsRl = Utils.castView(view, R.id.watchContact_watch_friends_rl, "field 'mWatchContactWatchFriendsRl'", RelativeLayout.class);
    view2131494031 = view;
    // DebouncingOnClickListener drops repeat clicks until its re-enable post has run, so a quick
    // double tap triggers one fragment switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watchContact_family_member_rl, "method 'viewsOnClick'");
    view2131494030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWatchContactWatchFriendsRl = null;

    view2131494031.setOnClickListener(null);
    view2131494031 = null;
    view2131494030.setOnClickListener(null);
    view2131494030 = null;

    this.target = null;
  }
}
