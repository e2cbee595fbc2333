/*
 * Wires CanNotPairFragment's two buttons. The constructor finds tv_apn_yes and tv_apn_no in
 * source, keeps each in its own field and gives each a debouncing listener that calls yesOnClick
 * or noOnClick, ignoring the clicked view. unbind detaches both listeners and drops the target,
 * and it may run only once.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class CanNotPairFragment_ViewBinding<T extends CanNotPairFragment> implements Unbinder {
    protected T target;

    private View view2131493862;
    private View view2131493860;

    @UiThread
    public CanNotPairFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks this id, and its message carries the
        // quoted handler description.
        view = Utils.findRequiredView(source, R.id.tv_apn_yes, "method 'yesOnClick'");
        view2131493862 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yesOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apn_no, "method 'noOnClick'");
        view2131493860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the fields are nulled, because these fields are the only
        // handles on those views.
        view2131493862.setOnClickListener(null);
        view2131493862 = null;
        view2131493860.setOnClickListener(null);
        view2131493860 = null;

        this.target = null;
    }
}
