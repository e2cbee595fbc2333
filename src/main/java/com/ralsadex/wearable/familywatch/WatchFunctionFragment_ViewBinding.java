/*
 * Binds WatchFunctionFragment in two phases: the constructor looks up every required view in
 * source, assigns 13 fields on target and gives 21 views a DebouncingOnClickListener, and unbind
 * undoes both before clearing target. Every listener passes the clicked view to the one
 * target.onClick, so onClick has to tell rows apart by the view it receives. Eight views are both
 * a target field and a click source; the other 13 click sources are held only in this binding's
 * fields. unbind may run once; a second call throws.
 */
package com.ralsadex.wearable.familywatch;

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

import com.ralsadex.wearable.familywatch.view.CircleTextImageView;

/**
 * Binds the views of WatchFunctionFragment and sends the clicks of its 21 rows and toggles to
 * onClick. The clickable views are kept in fields so that unbind can remove their listeners.
 */
public class WatchFunctionFragment_ViewBinding<T extends WatchFunctionFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;
  /**
   * Each of these holds one click source only so that unbind can remove its listener; nothing else
   * in this class reads them.
   */
  private View viewKidInformGroup;
  private View viewWatchFunctionWatchContactGroup;
  private View viewWatchFunctionSafeZoneGroup;
  private View viewWatchFunctionWatchQrCodeGroup;
  private View viewWatchFunctionSchoolTimeGroup;
  private View viewWatchFunctionReminderGroup;
  private View viewWatchFunctionRegularShutdownGroup;
  private View viewWatchFunctionAutoPositionOnIv;
  private View viewWatchFunctionAutoPositionOffIv;
  private View viewWatchFunctionAutoAnswerCallOnIv;
  private View viewWatchFunctionAutoAnswerCallOffIv;
  private View viewWatchFunctionSavePowerOnIv;
  private View viewWatchFunctionSavePowerOffIv;
  private View viewWatchFunctionUsePermissionGroup;
  private View viewWatchFunctionTimeZoneGroup;
  private View viewWatchFunctionWatchLanguageGroup;
  private View viewWatchFunctionApnGroup;
  private View viewWatchFunctionUpdateGroup;
  private View viewWatchFunctionUnpairedWatchGroup;
  private View viewWatchFunctionFaqGroup;
  private View viewWatchFunctionUserManualGroup;

  @UiThread
  public WatchFunctionFragment_ViewBinding(final T target, View source) {
    // Declared final so the anonymous listeners below can capture it; each listener keeps the
    // fragment reachable until unbind detaches it.
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.circleTextImageView = Utils.findRequiredViewAsType(source, R.id.circle_text_view, "field 'circleTextImageView'", CircleTextImageView.class);
    target.mKidsNameTv = Utils.findRequiredViewAsType(source, R.id.kids_name_tv, "field 'mKidsNameTv'", TextView.class);
    // Views that are both a field and a click source take two steps: findRequiredView fetches the
    // view, then castView checks its type for the field.
    view = Utils.findRequiredView(source, R.id.watch_function_regular_shutdown_group, "field 'mShutDownGroup' and method 'onClick'");
    target.mShutDownGroup = Utils.castView(view, R.id.watch_function_regular_shutdown_group, "field 'mShutDownGroup'", RelativeLayout.class);
    // Kept so unbind can remove this listener even after target.mShutDownGroup has been nulled.
    viewWatchFunctionRegularShutdownGroup = view;
    // ButterKnife's debouncing ignores a click while an earlier click on any debounced view is
    // still being handled, re-enabling clicks on the next main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; every row in this binding reaches this same method.
        target.onClick(p0);
      }
    });
    // Display only: no listener, so unbind just nulls it.
    target.mAdminFunctionGroup = Utils.findRequiredViewAsType(source, R.id.admin_function_group, "field 'mAdminFunctionGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.watch_function_watch_qr_code_group, "field 'mQRCodeGroup' and method 'onClick'");
    target.mQRCodeGroup = Utils.castView(view, R.id.watch_function_watch_qr_code_group, "field 'mQRCodeGroup'", RelativeLayout.class);
    viewWatchFunctionWatchQrCodeGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display only, like mKidsNameTv.
    target.mQRCodeText = Utils.findRequiredViewAsType(source, R.id.qr_text, "field 'mQRCodeText'", TextView.class);
    // On and off of auto position are two separate image views, each with its own listener, so
    // onClick sees which one was tapped.
    view = Utils.findRequiredView(source, R.id.watch_function_auto_position_on_iv, "field 'mAutoPositionOnIv' and method 'onClick'");
    target.mAutoPositionOnIv = Utils.castView(view, R.id.watch_function_auto_position_on_iv, "field 'mAutoPositionOnIv'", ImageView.class);
    viewWatchFunctionAutoPositionOnIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The off view of the pair; onClick must check its id separately from the on view.
    view = Utils.findRequiredView(source, R.id.watch_function_auto_position_off_iv, "field 'mAutoPositionOffIv' and method 'onClick'");
    target.mAutoPositionOffIv = Utils.castView(view, R.id.watch_function_auto_position_off_iv, "field 'mAutoPositionOffIv'", ImageView.class);
    viewWatchFunctionAutoPositionOffIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same on/off pairing for auto answer.
    view = Utils.findRequiredView(source, R.id.watch_function_auto_answer_call_on_iv, "field 'mAutoAnswerCallOnIv' and method 'onClick'");
    target.mAutoAnswerCallOnIv = Utils.castView(view, R.id.watch_function_auto_answer_call_on_iv, "field 'mAutoAnswerCallOnIv'", ImageView.class);
    viewWatchFunctionAutoAnswerCallOnIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_auto_answer_call_off_iv, "field 'mAutoAnswerCallOffIv' and method 'onClick'");
    target.mAutoAnswerCallOffIv = Utils.castView(view, R.id.watch_function_auto_answer_call_off_iv, "field 'mAutoAnswerCallOffIv'", ImageView.class);
    viewWatchFunctionAutoAnswerCallOffIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display only; no click is wired to it.
    target.mWatchUpdateNew = Utils.findRequiredViewAsType(source, R.id.watch_update_new, "field 'mWatchUpdateNew'", TextView.class);
    // Same on/off pairing for power saving.
    view = Utils.findRequiredView(source, R.id.watch_function_save_power_on_iv, "field 'mSavePowerOnIv' and method 'onClick'");
    target.mSavePowerOnIv = Utils.castView(view, R.id.watch_function_save_power_on_iv, "field 'mSavePowerOnIv'", ImageView.class);
    viewWatchFunctionSavePowerOnIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_save_power_off_iv, "field 'mSavePowerOffIv' and method 'onClick'");
    target.mSavePowerOffIv = Utils.castView(view, R.id.watch_function_save_power_off_iv, "field 'mSavePowerOffIv'", ImageView.class);
    viewWatchFunctionSavePowerOffIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views serve only as click sources: the message names just the method, no
    // target field is assigned, and the view is held only by this binding.
    view = Utils.findRequiredView(source, R.id.kid_inform_group, "method 'onClick'");
    viewKidInformGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_watch_contact_group, "method 'onClick'");
    viewWatchFunctionWatchContactGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each remaining row repeats the pattern: required lookup, stored for unbind, listener
    // forwarding to target.onClick.
    view = Utils.findRequiredView(source, R.id.watch_function_safe_zone_group, "method 'onClick'");
    viewWatchFunctionSafeZoneGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_school_time_group, "method 'onClick'");
    viewWatchFunctionSchoolTimeGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_reminder_group, "method 'onClick'");
    viewWatchFunctionReminderGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_use_permission_group, "method 'onClick'");
    viewWatchFunctionUsePermissionGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_time_zone_group, "method 'onClick'");
    viewWatchFunctionTimeZoneGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_watch_language_group, "method 'onClick'");
    viewWatchFunctionWatchLanguageGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_apn_group, "method 'onClick'");
    viewWatchFunctionApnGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_update_group, "method 'onClick'");
    viewWatchFunctionUpdateGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_unpaired_watch_group, "method 'onClick'");
    viewWatchFunctionUnpairedWatchGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_function_faq_group, "method 'onClick'");
    viewWatchFunctionFaqGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any lookup in this constructor throws, the binding is never returned and unbind cannot
    // run, so listeners attached before the failure stay on their views.
    view = Utils.findRequiredView(source, R.id.watch_function_user_manual_group, "method 'onClick'");
    viewWatchFunctionUserManualGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing below work on one value.
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields go first so the fragment keeps no reference to the views; the listener removal that
    // follows does not need them, since it uses this binding's own fields.
    target.circleTextImageView = null;
    target.mKidsNameTv = null;
    // Its listener is removed further down through viewWatchFunctionRegularShutdownGroup, not
    // through this field.
    target.mShutDownGroup = null;
    target.mAdminFunctionGroup = null;
    target.mQRCodeGroup = null;
    target.mQRCodeText = null;
    target.mAutoPositionOnIv = null;
    target.mAutoPositionOffIv = null;
    target.mAutoAnswerCallOnIv = null;
    target.mAutoAnswerCallOffIv = null;
    target.mWatchUpdateNew = null;
    target.mSavePowerOnIv = null;
    target.mSavePowerOffIv = null;

    // Each listener captures target, so clearing it stops the views from keeping the fragment
    // reachable; the view field is then nulled so the binding drops the view as well.
    viewKidInformGroup.setOnClickListener(null);
    viewKidInformGroup = null;
    viewWatchFunctionWatchContactGroup.setOnClickListener(null);
    viewWatchFunctionWatchContactGroup = null;
    viewWatchFunctionSafeZoneGroup.setOnClickListener(null);
    viewWatchFunctionSafeZoneGroup = null;
    viewWatchFunctionWatchQrCodeGroup.setOnClickListener(null);
    viewWatchFunctionWatchQrCodeGroup = null;
    viewWatchFunctionSchoolTimeGroup.setOnClickListener(null);
    viewWatchFunctionSchoolTimeGroup = null;
    viewWatchFunctionReminderGroup.setOnClickListener(null);
    viewWatchFunctionReminderGroup = null;
    // The view behind mShutDownGroup, whose target field was nulled above.
    viewWatchFunctionRegularShutdownGroup.setOnClickListener(null);
    viewWatchFunctionRegularShutdownGroup = null;
    // The six toggle views follow, each on and off view detached on its own.
    viewWatchFunctionAutoPositionOnIv.setOnClickListener(null);
    viewWatchFunctionAutoPositionOnIv = null;
    viewWatchFunctionAutoPositionOffIv.setOnClickListener(null);
    viewWatchFunctionAutoPositionOffIv = null;
    viewWatchFunctionAutoAnswerCallOnIv.setOnClickListener(null);
    viewWatchFunctionAutoAnswerCallOnIv = null;
    viewWatchFunctionAutoAnswerCallOffIv.setOnClickListener(null);
    viewWatchFunctionAutoAnswerCallOffIv = null;
    viewWatchFunctionSavePowerOnIv.setOnClickListener(null);
    viewWatchFunctionSavePowerOnIv = null;
    viewWatchFunctionSavePowerOffIv.setOnClickListener(null);
    viewWatchFunctionSavePowerOffIv = null;
    // The rows from here to the end have no target field; this binding's field is their only
    // handle.
    viewWatchFunctionUsePermissionGroup.setOnClickListener(null);
    viewWatchFunctionUsePermissionGroup = null;
    viewWatchFunctionTimeZoneGroup.setOnClickListener(null);
    viewWatchFunctionTimeZoneGroup = null;
    viewWatchFunctionWatchLanguageGroup.setOnClickListener(null);
    viewWatchFunctionWatchLanguageGroup = null;
    viewWatchFunctionApnGroup.setOnClickListener(null);
    viewWatchFunctionApnGroup = null;
    viewWatchFunctionUpdateGroup.setOnClickListener(null);
    viewWatchFunctionUpdateGroup = null;
    viewWatchFunctionUnpairedWatchGroup.setOnClickListener(null);
    viewWatchFunctionUnpairedWatchGroup = null;
    viewWatchFunctionFaqGroup.setOnClickListener(null);
    viewWatchFunctionFaqGroup = null;
    viewWatchFunctionUserManualGroup.setOnClickListener(null);
    viewWatchFunctionUserManualGroup = null;

    // Cleared last, after every listener is removed, so a null target means unbind ran to its end.
    this.target = null;
  }
}
