/*
 * Binds the height screen's views to the fragment. Clicks on the inch label, the cm label and the
 * save button all go to the single onViewsOnClick method, which tells them apart by view id. The
 * value label and the ruler are bound as fields only. Every view is required, so a layout lacking
 * any of these ids fails at construction. unbind undoes the fields and listeners once, and throws
 * if called again.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.view.customview.RulerView;

public class UserHeightFragment_ViewBinding<T extends UserHeightFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these three references keeps a clicked view so unbind can clear its listener; the
   * matching fields on the target are set to null separately.
   */
  private View inchTvView;

  private View cmTvView;

  private View saveBtnView;

  @UiThread
  public UserHeightFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mUserHeightTv = Utils.findRequiredViewAsType(source, R.id.user_height_user_tv, "field 'mUserHeightTv'", TextView.class);
    target.mHeightWheelView = Utils.findRequiredViewAsType(source, R.id.my_height_ruler_view, "field 'mHeightWheelView'", RulerView.class);
    View view;
    // The description string names both the field and the method, so the error for a missing view
    // points at both bindings.
    view = Utils.findRequiredView(source, R.id.user_height_inch_tv, "field 'mInchTv' and method 'onViewsOnClick'");
    target.mInchTv = Utils.castView(view, R.id.user_height_inch_tv, "field 'mInchTv'", TextView.class);
    inchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_height_cm_tv, "field 'mCmTv' and method 'onViewsOnClick'");
    target.mCmTv = Utils.castView(view, R.id.user_height_cm_tv, "field 'mCmTv'", TextView.class);
    cmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_height_save_btn, "field 'mSaveBtn' and method 'onViewsOnClick'");
    target.mSaveBtn = Utils.castView(view, R.id.my_height_save_btn, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserHeightTv = null;
    target.mHeightWheelView = null;
    target.mInchTv = null;
    target.mCmTv = null;
    target.mSaveBtn = null;

    // Listeners are removed before the references are dropped, so the views stop forwarding clicks
    // to the fragment once unbinding is done.
    inchTvView.setOnClickListener(null);
    inchTvView = null;
    cmTvView.setOnClickListener(null);
    cmTvView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    this.target = null;
  }
}
