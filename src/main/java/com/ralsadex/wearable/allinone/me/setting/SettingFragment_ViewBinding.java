/*
 * Connects a SettingFragment to its layout. The constructor looks up views by id in the given root
 * and stores eight of them in the fragment's fields. It gives nine views a debouncing click
 * listener that sends every click to the fragment's viewsOnClick, and keeps those nine views in
 * this object's own fields. unbind later uses them to detach the listeners, then nulls the
 * fragment's fields and drops the target. unbind succeeds only once per binding.
 */
package com.ralsadex.wearable.allinone.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

/**
 * The type bound lets this binding accept a SettingFragment or any subclass of it.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that it already ran.
   */
  protected T target;

  /**
   * Each of these nine fields holds a view that was given a click listener here; they are kept
   * only so unbind can remove that listener.
   */
  private View view2131297301;

  private View view2131297304;

  private View view2131297307;

  private View view2131297319;

  private View view2131297318;

  private View view2131297313;

  private View view2131297321;

  private View view2131297324;

  private View view2131297310;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which is first found untyped so the same reference can be
    // cast into a field, remembered for unbind and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class; the quoted text names the field in that error.
    target.settingAppCacheCleanIv = Utils.findRequiredViewAsType(source, R.id.setting_app_cache_clean_iv, "field 'settingAppCacheCleanIv'", ImageView.class);
    target.settingAppCacheCleanTv = Utils.findRequiredViewAsType(source, R.id.setting_app_cache_clean_tv, "field 'settingAppCacheCleanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_about_group, "field 'settingAboutGroup' and method 'viewsOnClick'");
    target.settingAboutGroup = Utils.castView(view, R.id.setting_about_group, "field 'settingAboutGroup'", RelativeLayout.class);
    view2131297301 = view;
    // DebouncingOnClickListener suppresses clicks that follow the first too closely, so a fast
    // double tap reaches viewsOnClick once; since every listener here calls the same handler,
    // viewsOnClick must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    target.mSettingGroup = Utils.findRequiredViewAsType(source, R.id.setting_group, "field 'mSettingGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_app_cache_clean_group, "field 'mAppCacheCleanGroup' and method 'viewsOnClick'");
    target.mAppCacheCleanGroup = Utils.castView(view, R.id.setting_app_cache_clean_group, "field 'mAppCacheCleanGroup'", RelativeLayout.class);
    view2131297304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contact_us_group, "field 'mContactUsGroup' and method 'viewsOnClick'");
    target.mContactUsGroup = Utils.castView(view, R.id.setting_contact_us_group, "field 'mContactUsGroup'", RelativeLayout.class);
    view2131297307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_phone_location_on_iv, "field 'mPhoneLocationOn' and method 'viewsOnClick'");
    target.mPhoneLocationOn = Utils.castView(view, R.id.setting_phone_location_on_iv, "field 'mPhoneLocationOn'", ImageView.class);
    view2131297319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_phone_location_off_iv, "field 'mPhoneLocationOff' and method 'viewsOnClick'");
    target.mPhoneLocationOff = Utils.castView(view, R.id.setting_phone_location_off_iv, "field 'mPhoneLocationOff'", ImageView.class);
    view2131297318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    // From here on the views are not stored on the fragment; they are looked up only to carry a
    // listener, so the fragment sees them solely through viewsOnClick's argument.
    view = Utils.findRequiredView(source, R.id.setting_feedback_group, "method 'viewsOnClick'");
    view2131297313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_and_security_group, "method 'viewsOnClick'");
    view2131297321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_terms_of_use_group, "method 'viewsOnClick'");
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_delete_group, "method 'viewsOnClick'");
    view2131297310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewsOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails fast instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields means the fragment no longer holds these views after
    // unbinding.
    target.settingAppCacheCleanIv = null;
    target.settingAppCacheCleanTv = null;
    target.settingAboutGroup = null;
    target.mSettingGroup = null;
    target.mAppCacheCleanGroup = null;
    target.mContactUsGroup = null;
    target.mPhoneLocationOn = null;
    target.mPhoneLocationOff = null;

    // Each anonymous listener captures target, so removing it drops the view's link to the
    // fragment; the field is then nulled so this binding holds no view either.
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
    view2131297304.setOnClickListener(null);
    view2131297304 = null;
    view2131297307.setOnClickListener(null);
    view2131297307 = null;
    view2131297319.setOnClickListener(null);
    view2131297319 = null;
    view2131297318.setOnClickListener(null);
    view2131297318 = null;
    view2131297313.setOnClickListener(null);
    view2131297313 = null;
    view2131297321.setOnClickListener(null);
    view2131297321 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;

    // Cleared last; it marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
