/*
 * Connects a BirthdayFragment to its inflated layout: ButterKnife.bind constructs it, and the
 * constructor fills datePicker and routes the save button's clicks to viewsOnClick. unbind undoes
 * both.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class BirthdayFragment_ViewBinding<T extends BirthdayFragment> implements Unbinder {
    protected T target;

    private View view2131493512;

    @UiThread
    public BirthdayFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws an exception quoting the field description if the id is missing from source or
        // the view is not a DatePicker.
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.my_birthday_datepicker, "field 'datePicker'", DatePicker.class);
        view = Utils.findRequiredView(source, R.id.my_birthday_save_btn, "method 'viewsOnClick'");
        view2131493512 = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so one
        // tap saves once.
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
        // A second unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.datePicker = null;

        view2131493512.setOnClickListener(null);
        view2131493512 = null;

        this.target = null;
    }
}
