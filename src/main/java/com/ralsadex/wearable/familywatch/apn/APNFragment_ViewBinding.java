/*
 * Attaches the APN fragment's views. The constructor finds each view by id in source, stores it in
 * a field of target, and wires the device row and the help text to target.viewsOnClick. unbind
 * reverses all of this: it clears the fields, detaches both listeners and drops target, so a
 * second unbind fails. The two private View fields keep the clickable views so their listeners can
 * be removed.
 */
package com.ralsadex.wearable.familywatch.apn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class APNFragment_ViewBinding<T extends APNFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener from the device row.
     */
    private View view2131492957;

    private View view2131492933;

    @UiThread
    public APNFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The quoted text is used in the exception message if the view is missing or of another
        // type.
        target.ll_apn_bind = Utils.findRequiredViewAsType(source, R.id.ll_apn_bind, "field 'll_apn_bind'", LinearLayout.class);
        target.mBindIv = Utils.findRequiredViewAsType(source, R.id.apn_bind_iv, "field 'mBindIv'", ImageView.class);
        // The same view serves as the mApnDeviceGroup field and as a click source.
        view = Utils.findRequiredView(source, R.id.available_device, "field 'mApnDeviceGroup' and method 'viewsOnClick'");
        target.mApnDeviceGroup = Utils.castView(view, R.id.available_device, "field 'mApnDeviceGroup'", LinearLayout.class);
        view2131492957 = view;
        // The debouncing listener ignores clicks that arrive in quick succession after one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewsOnClick(clicked);
            }
        });
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.apn_available_device_item_tv, "field 'mDeviceNameTv'", TextView.class);
        target.mItemProgress= Utils.findRequiredViewAsType(source, R.id.item_apn_progress_bar, "field 'mItemProgress'", ProgressBar.class);
        target.mItemNextIv = Utils.findRequiredViewAsType(source, R.id.apn_available_device_item_next_iv, "field 'mItemNextIv'", ImageView.class);
        target.mApnHelpGroup = Utils.findRequiredViewAsType(source, R.id.apn_help_group, "field 'mApnHelpGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.apn_help_tv, "field 'mHelpTv' and method 'viewsOnClick'");
        target.mHelpTv = Utils.castView(view, R.id.apn_help_tv, "field 'mHelpTv'", TextView.class);
        view2131492933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewsOnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_apn_bind=null;
        target.mBindIv = null;
        target.mApnDeviceGroup = null;
        target.mDeviceNameTv = null;
        target.mItemProgress=null;
        target.mItemNextIv = null;
        target.mApnHelpGroup = null;
        target.mHelpTv = null;

        // Removing the listeners drops the anonymous listeners that capture target, so the views
        // stop referencing the fragment.
        view2131492957.setOnClickListener(null);
        view2131492957 = null;
        view2131492933.setOnClickListener(null);
        view2131492933 = null;

        this.target = null;
    }
}
