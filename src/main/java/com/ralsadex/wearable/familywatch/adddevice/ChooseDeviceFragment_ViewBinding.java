/*
 * Binds ChooseDeviceFragment's three device tiles. Each tile gets a debouncing listener that
 * passes the clicked view to viewsOnClick, where the id selects the action; only the family-watch
 * tile is also stored in a fragment field. Each tile view is kept in its own field so unbind can
 * detach its listener. unbind then clears the fragment field and the target, and throws if it runs
 * a second time.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class ChooseDeviceFragment_ViewBinding<T extends ChooseDeviceFragment> implements Unbinder {
    protected T target;

    private View view2131492903;
    private View view2131492905;
    private View view2131492907;

    @UiThread
    public ChooseDeviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click target, so it is looked up once and then cast with
        // castView, which throws if it is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.add_device_family_watch, "field 'add_device_f' and method 'viewsOnClick'");
        target.add_device_f = Utils.castView(view, R.id.add_device_family_watch, "field 'add_device_f'", RelativeLayout.class);
        view2131492903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        // The mb12 and mb22 tiles need only a click listener, so a view of any type is accepted.
        view = Utils.findRequiredView(source, R.id.add_device_mb12, "method 'viewsOnClick'");
        view2131492905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_device_mb22, "method 'viewsOnClick'");
        view2131492907 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.add_device_f = null;

        view2131492903.setOnClickListener(null);
        view2131492903 = null;
        view2131492905.setOnClickListener(null);
        view2131492905 = null;
        view2131492907.setOnClickListener(null);
        view2131492907 = null;

        this.target = null;
    }
}
