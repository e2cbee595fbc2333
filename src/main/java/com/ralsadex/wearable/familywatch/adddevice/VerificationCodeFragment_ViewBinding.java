/*
 * Connects VerificationCodeFragment's two view fields and its click handler to the layout. The
 * constructor looks up the code input and three clickable views in the root view. It stores them
 * on the fragment or in private fields and routes every click to viewsOnClick. ButterKnife.bind in
 * the fragment's initView creates this object, and unbind releases the same references.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class VerificationCodeFragment_ViewBinding<T extends VerificationCodeFragment> implements Unbinder {
    /**
     * The bound fragment; it is set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    private View view2131493991;

    private View view2131493985;

    private View view2131493987;

    @UiThread
    public VerificationCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw, naming the field, if the layout lacks the id.
        target.mCode = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'mCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.verification_code_resend_tv, "field 'mResend' and method 'viewsOnClick'");
        target.mResend = Utils.castView(view, R.id.verification_code_resend_tv, "field 'mResend'", TextView.class);
        view2131493991 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not start two sends or checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.verification_code_confirm_tv, "method 'viewsOnClick'");
        view2131493985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.verification_code_help_tv, "method 'viewsOnClick'");
        view2131493987 = view;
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
        // Clearing the fields, listeners and target lets the fragment and its views be released
        // without this object and the views still referring to each other.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCode = null;
        target.mResend = null;

        view2131493991.setOnClickListener(null);
        view2131493991 = null;
        view2131493985.setOnClickListener(null);
        view2131493985 = null;
        view2131493987.setOnClickListener(null);
        view2131493987 = null;

        this.target = null;
    }
}
