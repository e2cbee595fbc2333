/*
 * Connects LocationFragment's view fields to views found by id in a source view, and sends clicks
 * from fifteen views to the fragment's viewsOnClick. Views that are both fields and click sources
 * are assigned and also remembered in a private reference. Five views only take clicks and live
 * only in those references. unbind, allowed once, nulls every fragment field, clears all fifteen
 * listeners and drops the target.
 */
package com.ralsadex.wearable.familywatch.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;
import com.ralsadex.wearable.familywatch.view.CircleTextImageView;
import com.ralsadex.wearable.familywatch.view.MarqueeTextView;

public class LocationFragment_ViewBinding<T extends LocationFragment> implements Unbinder {
  /**
   * The fragment that receives the views; it becomes null after unbind, which blocks a second
   * unbind.
   */
  protected T target;

  /**
   * These references hold every click-bound view so that unbind can detach its listener. The last
   * five (chooseButton to navigateButton) have no matching fragment field.
   */
  private View ivHistoryViewRef;
  private View ivSingleLocateViewRef;
  private View showDeviceListViewRef;
  private View viewAllLocationViewRef;
  private View addressViewRef;
  private View deviceNameViewRef;
  private View satelliteLocationViewRef;
  private View navigationLocationViewRef;
  private View messageRlViewRef;
  private View callRlViewRef;
  private View chooseButtonViewRef;
  private View watchStepsViewRef;
  private View locationAllViewRef;
  private View trackingOffViewRef;
  private View navigateButtonViewRef;

  /**
   * Lookups run in declaration order, and the first missing or mistyped id throws and abandons the
   * remaining bindings.
   */
  @UiThread
  public LocationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each click-bound view: it is found, cast into its field when one exists, stored,
    // then given a listener.
    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent, so a layout without this view fails at binding time.
    view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'iv_history' and method 'viewsOnClick'");
    // castView throws when the found view is not an ImageView.
    target.iv_history = Utils.castView(view, R.id.iv_history_location, "field 'iv_history'", ImageView.class);
    ivHistoryViewRef = view;
    // All fifteen listeners call the same viewsOnClick with the clicked view, so the view's id is
    // the only thing that tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_single_locate, "field 'iv_single_locate' and method 'viewsOnClick'");
    // Cast to GifView from the emoji package rather than a framework view type.
    target.iv_single_locate = Utils.castView(view, R.id.iv_single_locate, "field 'iv_single_locate'", GifView.class);
    ivSingleLocateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Fields without a click handler are found and cast in one call, and no reference is kept for
    // unbind.
    target.tv_not_availablele = Utils.findRequiredViewAsType(source, R.id.location_map_not_available, "field 'tv_not_availablele'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_device_list, "field 'iv_showDeviceList' and method 'viewsOnClick'");
    // Cast to CircleTextImageView, one of the app's own view types.
    target.iv_showDeviceList = Utils.castView(view, R.id.show_device_list, "field 'iv_showDeviceList'", CircleTextImageView.class);
    showDeviceListViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Plain layout containers and the other-device RecyclerView; none of them take clicks here.
    target.ll_all_list = Utils.findRequiredViewAsType(source, R.id.ll_all_list, "field 'll_all_list'", LinearLayout.class);
    target.ll_offline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'll_offline'", LinearLayout.class);
    target.rl_location_tracking = Utils.findRequiredViewAsType(source, R.id.rl_location_tracking, "field 'rl_location_tracking'", RelativeLayout.class);
    target.tv_offline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tv_offline'", TextView.class);
    target.rv_otherDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_other_list, "field 'rv_otherDeviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_all_location, "field 'view_all_location' and method 'viewsOnClick'");
    // Stored as a plain View, so no cast is needed.
    target.view_all_location = view;
    viewAllLocationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.tv_message_unread_icon = Utils.findRequiredViewAsType(source, R.id.message_unread_icon, "field 'tv_message_unread_icon'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'viewsOnClick'");
    // Cast to MarqueeTextView; tv_address_guide below has the same type but takes no clicks.
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", MarqueeTextView.class);
    addressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.tv_address_guide = Utils.findRequiredViewAsType(source, R.id.tv_address_guide, "field 'tv_address_guide'", MarqueeTextView.class);
    target.guide_chose_device_icon = Utils.findRequiredViewAsType(source, R.id.show_device_list_guide, "field 'guide_chose_device_icon'", ImageView.class);
    // Found as a plain View without a cast, unlike the guide layouts after it, which must be
    // RelativeLayouts.
    target.layout_guide_location = Utils.findRequiredView(source, R.id.layout_guide_location, "field 'layout_guide_location'");
    target.guide_chose_device = Utils.findRequiredViewAsType(source, R.id.layout_guide_location_chosedevice, "field 'guide_chose_device'", RelativeLayout.class);
    target.guide_location_navigate = Utils.findRequiredViewAsType(source, R.id.layout_guide_location_navigate, "field 'guide_location_navigate'", RelativeLayout.class);
    target.guide_location_navigate_addr = Utils.findRequiredViewAsType(source, R.id.rl_location_button_guide, "field 'guide_location_navigate_addr'", RelativeLayout.class);
    // The device-status and battery views are display only.
    target.iv_device_status = Utils.findRequiredViewAsType(source, R.id.iv_device_status, "field 'iv_device_status'", ImageView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'deviceName' and method 'viewsOnClick'");
    // The device name is a TextView that also takes clicks.
    target.deviceName = Utils.castView(view, R.id.tv_device_name, "field 'deviceName'", TextView.class);
    deviceNameViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_satellite_location, "field 'satelliteView' and method 'viewsOnClick'");
    // The satellite and navigation buttons follow the same find, cast, remember and listen steps
    // as iv_history.
    target.satelliteView = Utils.castView(view, R.id.map_satellite_location, "field 'satelliteView'", ImageView.class);
    satelliteLocationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navigation_location, "field 'navigationView' and method 'viewsOnClick'");
    target.navigationView = Utils.castView(view, R.id.iv_navigation_location, "field 'navigationView'", ImageView.class);
    navigationLocationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_message_rl, "field 'messageRL' and method 'viewsOnClick'");
    // The message and call rows are RelativeLayouts that take clicks as whole rows.
    target.messageRL = Utils.castView(view, R.id.location_message_rl, "field 'messageRL'", RelativeLayout.class);
    messageRlViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_call_rl, "field 'callRL' and method 'viewsOnClick'");
    target.callRL = Utils.castView(view, R.id.location_call_rl, "field 'callRL'", RelativeLayout.class);
    callRlViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Display-only fields, cast to their declared types with no listener.
    target.messageIV = Utils.findRequiredViewAsType(source, R.id.home_btn_message_iv, "field 'messageIV'", ImageView.class);
    target.tvLocationType = Utils.findRequiredViewAsType(source, R.id.tv_location_type, "field 'tvLocationType'", TextView.class);
    target.tvTrackingTips = Utils.findRequiredViewAsType(source, R.id.tv_tracking, "field 'tvTrackingTips'", TextView.class);
    // Click-only bindings start here: the description names just the method, and no fragment field
    // is set.
    view = Utils.findRequiredView(source, R.id.view_guide_location_chose_button, "method 'viewsOnClick'");
    chooseButtonViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Only the click reference is kept for the steps, all-locations and tracking-off views.
    view = Utils.findRequiredView(source, R.id.iv_watch_steps, "method 'viewsOnClick'");
    watchStepsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location_all, "method 'viewsOnClick'");
    locationAllViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tracking_off, "method 'viewsOnClick'");
    trackingOffViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // The last click-only binding; there are fifteen listeners in all.
    view = Utils.findRequiredView(source, R.id.view_guide_location_navigate_button, "method 'viewsOnClick'");
    navigateButtonViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, because it clears the listeners they
   * would otherwise leave attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target was set to null at the end of the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // After this, the fragment holds no references to these views.
    target.iv_history = null;
    target.iv_single_locate = null;
    target.tv_not_availablele = null;
    target.iv_showDeviceList = null;
    target.ll_all_list = null;
    target.ll_offline = null;
    target.rl_location_tracking = null;
    target.tv_offline = null;
    target.rv_otherDeviceList = null;
    target.view_all_location = null;
    target.tv_message_unread_icon = null;
    target.tv_time = null;
    target.tv_address = null;
    target.tv_address_guide = null;
    target.guide_chose_device_icon = null;
    target.layout_guide_location = null;
    target.guide_chose_device = null;
    target.guide_location_navigate = null;
    target.guide_location_navigate_addr = null;
    target.iv_device_status = null;
    target.iv_battery = null;
    target.tv_battery = null;
    target.deviceName = null;
    target.satelliteView = null;
    target.navigationView = null;
    target.messageRL = null;
    target.callRL = null;
    target.messageIV = null;
    target.tvLocationType = null;
    target.tvTrackingTips = null;

    // Each listener captures target, so clearing them removes the views' path back to the
    // fragment; each reference is then dropped.
    ivHistoryViewRef.setOnClickListener(null);
    ivHistoryViewRef = null;
    ivSingleLocateViewRef.setOnClickListener(null);
    ivSingleLocateViewRef = null;
    showDeviceListViewRef.setOnClickListener(null);
    showDeviceListViewRef = null;
    viewAllLocationViewRef.setOnClickListener(null);
    viewAllLocationViewRef = null;
    addressViewRef.setOnClickListener(null);
    addressViewRef = null;
    deviceNameViewRef.setOnClickListener(null);
    deviceNameViewRef = null;
    satelliteLocationViewRef.setOnClickListener(null);
    satelliteLocationViewRef = null;
    navigationLocationViewRef.setOnClickListener(null);
    navigationLocationViewRef = null;
    messageRlViewRef.setOnClickListener(null);
    messageRlViewRef = null;
    callRlViewRef.setOnClickListener(null);
    callRlViewRef = null;
    chooseButtonViewRef.setOnClickListener(null);
    chooseButtonViewRef = null;
    watchStepsViewRef.setOnClickListener(null);
    watchStepsViewRef = null;
    locationAllViewRef.setOnClickListener(null);
    locationAllViewRef = null;
    trackingOffViewRef.setOnClickListener(null);
    trackingOffViewRef = null;
    navigateButtonViewRef.setOnClickListener(null);
    navigateButtonViewRef = null;

    // Cleared last, so a further unbind call throws instead of touching fields that are already
    // null.
    this.target = null;
  }
}
