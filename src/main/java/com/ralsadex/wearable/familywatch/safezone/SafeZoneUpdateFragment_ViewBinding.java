/*
 * Binds SafeZoneUpdateFragment's views by id into its package-visible fields and routes clicks on
 * the address view to addrOnClick; unbind clears the fields and that listener, and can only run
 * once.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class SafeZoneUpdateFragment_ViewBinding<T extends SafeZoneUpdateFragment> implements Unbinder {
    protected T target;
    private View firstView;
    @UiThread
    public SafeZoneUpdateFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // Each lookup finds the id in the inflated view and casts it to the given class; the
        // quoted text names the field in the error raised when the view is missing or of the wrong
        // type.
        target.range_container = Utils.findRequiredViewAsType(view, R.id.range_container, "field 'range_container'", RelativeLayout.class);
        target.fence_info_container = Utils.findRequiredViewAsType(view, R.id.fence_info_container, "field 'fence_info_container'",LinearLayout.class);
        target.fenceWrapper = Utils.findRequiredViewAsType(view, R.id.fence_wrapper, "field 'fenceWrapper'", FenceDisplayLayout.class);
        target.fenceRangeSelector = Utils.findRequiredViewAsType(view, R.id.range_slider, "field 'fenceRangeSelector'", SeekBar.class);
        target.candidateRange = Utils.findRequiredViewAsType(view, R.id.candidate_range, "field 'candidateRange'", TextView.class);

        // The address view is both a field and a click target, and it is kept in firstView so
        // unbind can detach its listener.
        View addressView = Utils.findRequiredView(view, R.id.fence_address_info, "field 'fenceAddressInfo' and method 'addrOnClick'");
        target.fenceAddressInfo = Utils.castView(addressView, R.id.fence_address_info, "field 'fenceAddressInfo'", TextView.class);
        firstView = addressView;
        // ButterKnife's debouncing listener ignores a click that comes while an earlier one is
        // still being handled.
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addrOnClick();
            }
        });
        target.fenceNameEditor = Utils.findRequiredViewAsType(view, R.id.fence_name_editor, "field 'fenceNameEditor'", EditText.class);
        target.mMapNotAvailablele =Utils.findRequiredViewAsType(view,R.id.location_map_not_available,"field 'mMapNotAvailablele'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields leaves the fragment holding no references to its views after
        // unbinding.
        target.range_container = null;
        target.fence_info_container = null;
        target.fenceWrapper = null;
        target.fenceRangeSelector = null;
        target.candidateRange = null;
        target.fenceAddressInfo = null;
        target.fenceNameEditor = null;
        target.mMapNotAvailablele =null;



        firstView.setOnClickListener(null);
        firstView = null;

        this.target = null;
    }
}
