/*
 * Links HelpAPNFragment to its layout. The constructor forwards debounced tv_apn_setting clicks to
 * OnClick, and unbind removes that listener and drops both references. unbind may run only once,
 * because a second call finds target null and throws.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class HelpAPNFragment_ViewBinding<T extends HelpAPNFragment> implements Unbinder {
    protected T target;

    private View tvApnSettingView;

    @UiThread
    public HelpAPNFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.tv_apn_setting, "method 'OnClick'");
        tvApnSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        tvApnSettingView.setOnClickListener(null);
        tvApnSettingView = null;

        this.target = null;
    }
}
