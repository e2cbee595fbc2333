/*
 * Binds the activity's views by hand: the constructor finds each required view in the source by
 * its id, casts it to the field's type and stores it in the target's package-visible fields.
 * unbind() nulls every one of those fields and drops the target, so the bound views are no longer
 * referenced afterwards. A second unbind() throws because the target is already null. The fields
 * set here must match the @BindView fields declared in the activity.
 */
package com.ralsadex.wearable.familywatch.apn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class SettingAPNActivity_ViewBinding<T extends SettingAPNActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingAPNActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the source, and the quoted
        // field name goes into that error message.
        target.mUploadTintTv = Utils.findRequiredViewAsType(source, R.id.upload_tint_tv, "field 'mUploadTintTv'", TextView.class);
        target.mApnEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_apn_edit, "field 'mApnEdit'", EditText.class);
        target.mUserNameEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_user_name_edit, "field 'mUserNameEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_password_edit, "field 'mPasswordEdit'", EditText.class);
        target.mPlmnEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_plmn_edit, "field 'mPlmnEdit'", EditText.class);
        target.mSpnEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_spn_edit, "field 'mSpnEdit'", EditText.class);
        target.mPortEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_proxy_port_edit, "field 'mPortEdit'", EditText.class);
        target.mProxyAddressEdit = Utils.findRequiredViewAsType(source, R.id.apn_setting_proxy_address_edit, "field 'mProxyAddressEdit'", EditText.class);
        target.mNormalRadioBtn = Utils.findRequiredViewAsType(source, R.id.apn_normal_radio_btn, "field 'mNormalRadioBtn'", RadioButton.class);
        target.mPapRadioBtn = Utils.findRequiredViewAsType(source, R.id.apn_pap_radio_btn, "field 'mPapRadioBtn'", RadioButton.class);
        target.mChapRadioBtn = Utils.findRequiredViewAsType(source, R.id.apn_chap_radio_btn, "field 'mChapRadioBtn'", RadioButton.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of the first unbind, so this check makes a second call
        // fail instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUploadTintTv = null;
        target.mApnEdit = null;
        target.mUserNameEdit = null;
        target.mPasswordEdit = null;
        target.mPlmnEdit = null;
        target.mSpnEdit = null;
        target.mPortEdit = null;
        target.mProxyAddressEdit = null;
        target.mNormalRadioBtn = null;
        target.mPapRadioBtn = null;
        target.mChapRadioBtn = null;

        this.target = null;
    }
}
