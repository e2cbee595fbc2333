/*
 * Binds the views of SafeZoneCreateFragment for ButterKnife. The constructor looks up each
 * required view by id in the inflated layout, casts it and stores it in the fragment's
 * package-private fields. It also wires the address text to addrOnClick through a click listener
 * that drops rapid repeat clicks. unbind reverses this by nulling every field and the listener; it
 * may run once, and a second call throws IllegalStateException.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class SafeZoneCreateFragment_ViewBinding<T extends SafeZoneCreateFragment> implements Unbinder {
  protected T target;

  private View fenceAddressInfoView;

  @UiThread
  public SafeZoneCreateFragment_ViewBinding(final T target, View source) {
      this.target = target;

      target.fenceWrapper = Utils.findRequiredViewAsType(source, R.id.fence_wrapper, "field 'fenceWrapper'", FenceDisplayLayout.class);
      target.fenceRangeSelector = Utils.findRequiredViewAsType(source, R.id.range_slider, "field 'fenceRangeSelector'", SeekBar.class);
      target.candidateRange = Utils.findRequiredViewAsType(source, R.id.candidate_range, "field 'candidateRange'", TextView.class);
      // The address view is also kept in fenceAddressInfoView, so unbind can remove its click
      // listener after the field is cleared.
      View view = Utils.findRequiredView(source, R.id.fence_address_info, "field 'fenceAddressInfo' and method 'addrOnClick'");
      target.fenceAddressInfo = Utils.castView(view, R.id.fence_address_info, "field 'fenceAddressInfo'", TextView.class);
      fenceAddressInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.addrOnClick();
          }
      });
      target.fenceNameEditor = Utils.findRequiredViewAsType(source, R.id.fence_name_editor, "field 'fenceNameEditor'", EditText.class);
      target.mMapNotAvailablele = Utils.findRequiredViewAsType(source, R.id.location_map_not_available, "field 'mMapNotAvailablele'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fenceWrapper = null;
      target.fenceRangeSelector = null;
      target.candidateRange = null;
      target.fenceAddressInfo = null;
      target.fenceNameEditor = null;
      target.mMapNotAvailablele = null;

      fenceAddressInfoView.setOnClickListener(null);
      fenceAddressInfoView = null;

      this.target = null;
  }
}
