/*
 * Assigns RegisterFragment's annotated fields from views found by id under source, and routes
 * clicks on the sign up button to viewsOnClick. Every lookup is required, so a layout missing any
 * of these ids fails during construction. unbind reverses the work: it nulls each field, detaches
 * the click listener and refuses a second call.
 */
package com.ralsadex.wearable.allinone.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can detach the click listener from the same view.
     */
    private View signUpBtnView;

    @UiThread
    public RegisterFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRegisterGroup = Utils.findRequiredViewAsType(source, R.id.register_group, "field 'mRegisterGroup'", LinearLayout.class);
        target.mPasswordTg = Utils.findRequiredViewAsType(source, R.id.register_password_tg, "field 'mPasswordTg'", ToggleButton.class);
        target.mConfirmPasswordTg = Utils.findRequiredViewAsType(source, R.id.register_confirm_password_tg, "field 'mConfirmPasswordTg'", ToggleButton.class);
        target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.register_text_account_edit, "field 'mEmailEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.register_password_edit, "field 'mPasswordEdit'", EditText.class);
        target.mConfirmEdit = Utils.findRequiredViewAsType(source, R.id.register_password_confirm_edit, "field 'mConfirmEdit'", EditText.class);
        target.mAccountHintTv = Utils.findRequiredViewAsType(source, R.id.register_account_hint_tv, "field 'mAccountHintTv'", TextView.class);
        target.mPasswordHintTv = Utils.findRequiredViewAsType(source, R.id.register_password_hint_tv, "field 'mPasswordHintTv'", TextView.class);
        target.mConfirmHintTv = Utils.findRequiredViewAsType(source, R.id.register_confirm_hint_tv, "field 'mConfirmHintTv'", TextView.class);
        View view;
        // Looked up once as a plain View because it serves both the mRegisterBtn field and the
        // click listener; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.register_sign_up_btn, "field 'mRegisterBtn' and method 'viewsOnClick'");
        target.mRegisterBtn = Utils.castView(view, R.id.register_sign_up_btn, "field 'mRegisterBtn'", Button.class);
        signUpBtnView = view;
        // The debouncing listener drops a second click that follows too quickly, so one tap starts
        // only one email check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewsOnClick(clicked);
            }
        });
        target.mAgreePrivateCheck = Utils.findRequiredViewAsType(source, R.id.register_account_agree_check, "field 'mAgreePrivateCheck'", CheckBox.class);
        target.mUseTermsTv = Utils.findRequiredViewAsType(source, R.id.register_if_agree_use_terms_tv, "field 'mUseTermsTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRegisterGroup = null;
        target.mPasswordTg = null;
        target.mConfirmPasswordTg = null;
        target.mEmailEdit = null;
        target.mPasswordEdit = null;
        target.mConfirmEdit = null;
        target.mAccountHintTv = null;
        target.mPasswordHintTv = null;
        target.mConfirmHintTv = null;
        target.mRegisterBtn = null;
        target.mAgreePrivateCheck = null;
        target.mUseTermsTv = null;

        // Removing the listener drops its reference to target, which would otherwise keep the
        // fragment reachable from the button view.
        signUpBtnView.setOnClickListener(null);
        signUpBtnView = null;
        this.target = null;
    }
}
