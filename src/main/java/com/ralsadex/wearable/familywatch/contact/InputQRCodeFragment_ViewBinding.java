/*
 * Connects an InputQRCodeFragment to its layout. The constructor looks up six views by id into the
 * target's fields. It gives four views debouncing click listeners that call onClick,
 * selectCountryCode, readContact and selectIdentity. The listener views are kept so that unbind
 * can detach them, and unbind nulls the target's fields and throws if it is called again.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class InputQRCodeFragment_ViewBinding<T extends InputQRCodeFragment> implements Unbinder {
  protected T target;

  private View view2131493184;

  private View view2131493302;

  private View view2131493179;

  private View view2131493174;

  @UiThread
  public InputQRCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFamilyMasterPhoneIv = Utils.findRequiredViewAsType(source, R.id.family_master_phone_iv, "field 'mFamilyMasterPhoneIv'", ImageView.class);
    // The photo row is both a field and the trigger for onClick, which checks permission before
    // opening the picture dialog.
    view = Utils.findRequiredView(source, R.id.family_master_photo_rl, "field 'mFamilyMasterPhotoRl' and method 'onClick'");
    target.mFamilyMasterPhotoRl = Utils.castView(view, R.id.family_master_photo_rl, "field 'mFamilyMasterPhotoRl'", RelativeLayout.class);
    view2131493184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mFamilyMasterIdentityEt = Utils.findRequiredViewAsType(source, R.id.family_master_identity_et, "field 'mFamilyMasterIdentityEt'", TextView.class);
    target.mFamilyMasterPhoneEt = Utils.findRequiredViewAsType(source, R.id.family_master_phone_et, "field 'mFamilyMasterPhoneEt'", EditText.class);
    // area_tv is bound as a TextView and also opens the country-code picker when tapped.
    view = Utils.findRequiredView(source, R.id.information_area_tv, "field 'area_tv' and method 'selectCountryCode'");
    target.area_tv = Utils.castView(view, R.id.information_area_tv, "field 'area_tv'", TextView.class);
    view2131493302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCode();
      }
    });
    // code_tv is bound as an EditText, so its code can be typed as well as picked, and saving
    // reads its text.
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.information_area_code_tv, "field 'code_tv'", EditText.class);
    // The contact-picker icon and the identity arrow are click sources only and fill no fields.
    view = Utils.findRequiredView(source, R.id.family_master_number_phone_iv, "method 'readContact'");
    view2131493179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.family_identity_arrow_rl, "method 'selectIdentity'");
    view2131493174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIdentity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mFamilyMasterPhoneIv = null;
    target.mFamilyMasterPhotoRl = null;
    target.mFamilyMasterIdentityEt = null;
    target.mFamilyMasterPhoneEt = null;
    target.area_tv = null;
    target.code_tv = null;

    // Listeners are cleared before the references are dropped, since each anonymous listener
    // captures target.
    view2131493184.setOnClickListener(null);
    view2131493184 = null;
    view2131493302.setOnClickListener(null);
    view2131493302 = null;
    view2131493179.setOnClickListener(null);
    view2131493179 = null;
    view2131493174.setOnClickListener(null);
    view2131493174 = null;

    this.target = null;
  }
}
