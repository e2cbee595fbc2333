/*
 * Binds the location history screen's views from a source view into fields of the target activity,
 * and sends clicks on five of those views to the target's viewsOnClick. The constructor looks up
 * each view by id through Utils, which throws if a required view is absent; the description string
 * is used in that message. The five clickable views are also kept in private fields. unbind must
 * be called once the screen is done with them: it nulls the activity's view fields, detaches the
 * click listeners and clears target, so a second call throws IllegalStateException.
 */
package com.ralsadex.wearable.familywatch.location.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class LocationHistoryActivity_ViewBinding<T extends LocationHistoryActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The five view fields below exist only so unbind can remove their click listeners. The
   * yesterday, top and bottom views have no matching field on the target.
   */
  private View dateTvView;

  private View tomorrowIvView;

  private View yesterdayIvView;

  private View topRlView;

  private View buttomRlView;

  @UiThread
  public LocationHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.location_history_date_tv, "field 'tv_date' and method 'viewsOnClick'");
    target.tv_date = Utils.castView(view, R.id.location_history_date_tv, "field 'tv_date'", TextView.class);
    dateTvView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession until it re-enables
    // itself, so a double tap reaches viewsOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.location_history_address_tv, "field 'tv_address'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.location_history_time_tv, "field 'tv_time'", TextView.class);
    target.history_time_ll = Utils.findRequiredViewAsType(source, R.id.location_history_time_ll, "field 'history_time_ll'", LinearLayout.class);
    target.sb_slider = Utils.findRequiredViewAsType(source, R.id.sb_history_slider, "field 'sb_slider'", SeekBar.class);
    target.mMapNotAvailablele = Utils.findRequiredViewAsType(source, R.id.location_map_not_available, "field 'mMapNotAvailablele'", TextView.class);
    target.iv_previous = Utils.findRequiredViewAsType(source, R.id.location_history_previous_iv, "field 'iv_previous'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.location_history_next_iv, "field 'iv_next'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.location_history_tomorrow_iv, "field 'location_history_tomorrow_iv' and method 'viewsOnClick'");
    target.location_history_tomorrow_iv = Utils.castView(view, R.id.location_history_tomorrow_iv, "field 'location_history_tomorrow_iv'", ImageView.class);
    tomorrowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // This view is only a click target: it is stored in this binding for unbind and never on the
    // activity.
    view = Utils.findRequiredView(source, R.id.location_history_yesterday_iv, "method 'viewsOnClick'");
    yesterdayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_history_top_rl, "method 'viewsOnClick'");
    topRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_history_buttom_rl, "method 'viewsOnClick'");
    buttomRlView = view;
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
    // Guards against a second unbind, since target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_date = null;
    target.tv_address = null;
    target.tv_time = null;
    target.history_time_ll = null;
    target.sb_slider = null;
    target.mMapNotAvailablele = null;
    target.iv_previous = null;
    target.iv_next = null;
    target.location_history_tomorrow_iv = null;
    target.rl_bottom = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    dateTvView.setOnClickListener(null);
    dateTvView = null;
    tomorrowIvView.setOnClickListener(null);
    tomorrowIvView = null;
    yesterdayIvView.setOnClickListener(null);
    yesterdayIvView = null;
    topRlView.setOnClickListener(null);
    topRlView = null;
    buttomRlView.setOnClickListener(null);
    buttomRlView = null;

    this.target = null;
  }
}
