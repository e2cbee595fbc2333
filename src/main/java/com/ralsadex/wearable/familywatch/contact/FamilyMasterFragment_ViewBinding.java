/*
 * Looks up the views of a FamilyMasterFragment layout by resource id, stores them in the
 * fragment's fields, and sends clicks on six of them to the fragment's viewsOnClick. The
 * constructor does all the binding at once. unbind reverses it: it nulls the fragment fields,
 * detaches the six click listeners through the views kept in private fields, and clears target
 * last. unbind may run only once per instance, because a second call finds target null and throws.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class FamilyMasterFragment_ViewBinding<T extends FamilyMasterFragment> implements Unbinder {
	protected T target;

	/**
	 * Each of these holds a view that got a click listener, so unbind can still reach it and
	 * remove the listener after the fragment's own fields have been nulled.
	 */
	private View numberPhoneIvView, setAsMasterTvView, familyMasterDeleteView, familyMasterPhotoRlView, familyIdentityArrowRlView, informationAreaTvView;

	@UiThread
	public FamilyMasterFragment_ViewBinding(final T target, View source) {
		this.target = target;

		// Each required lookup throws if the id is missing from source, and the quoted field
		// description goes into the error message, so a layout lacking any of these ids fails here
		// rather than later with a null field.
		target.phone_iv = Utils.findRequiredViewAsType(source, R.id.family_master_phone_iv, "field 'phone_iv'", ImageView.class);
		View view;
		// Clickable views are first found untyped, so the same instance can be cast into the
		// fragment field and also remembered for unbind.
		view = Utils.findRequiredView(source, R.id.family_master_number_phone_iv, "field 'number_phone_iv' and method 'viewsOnClick'");
		target.number_phone_iv = Utils.castView(view, R.id.family_master_number_phone_iv, "field 'number_phone_iv'", ImageView.class);
		numberPhoneIvView = view;
		// Every listener here passes the clicked view to the same viewsOnClick method, which must
		// tell the sources apart by id. The debouncing base class drops a tap that comes too soon
		// after an earlier one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		target.master_ll = Utils.findRequiredViewAsType(source, R.id.master_ll, "field 'master_ll'", LinearLayout.class);
		target.identity_et = Utils.findRequiredViewAsType(source, R.id.family_master_identity_et, "field 'identity_et'", TextView.class);
		target.phone_et = Utils.findRequiredViewAsType(source, R.id.family_master_phone_et, "field 'phone_et'", EditText.class);
		view = Utils.findRequiredView(source, R.id.set_as_master_tv, "field 'mSetAsMasterTv' and method 'viewsOnClick'");
		target.mSetAsMasterTv = Utils.castView(view, R.id.set_as_master_tv, "field 'mSetAsMasterTv'", TextView.class);
		setAsMasterTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.family_master_delete, "field 'mFamilyMasterDelete' and method 'viewsOnClick'");
		target.mFamilyMasterDelete = Utils.castView(view, R.id.family_master_delete, "field 'mFamilyMasterDelete'", TextView.class);
		familyMasterDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.family_master_photo_rl, "field 'mFamilyMasterPhotoRl' and method 'viewsOnClick'");
		target.mFamilyMasterPhotoRl = Utils.castView(view, R.id.family_master_photo_rl, "field 'mFamilyMasterPhotoRl'", RelativeLayout.class);
		familyMasterPhotoRlView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.family_identity_arrow_rl, "field 'mFamilyIdentityArrowRl' and method 'viewsOnClick'");
		target.mFamilyIdentityArrowRl = Utils.castView(view, R.id.family_identity_arrow_rl, "field 'mFamilyIdentityArrowRl'", RelativeLayout.class);
		familyIdentityArrowRlView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		target.mNotUseApp = Utils.findRequiredViewAsType(source, R.id.family_master_not_use_app_tv, "field 'mNotUseApp'", TextView.class);
		view = Utils.findRequiredView(source, R.id.information_area_tv, "field 'area_tv' and method 'viewsOnClick'");
		target.area_tv = Utils.castView(view, R.id.information_area_tv, "field 'area_tv'", TextView.class);
		informationAreaTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		target.code_tv = Utils.findRequiredViewAsType(source, R.id.information_area_code_tv, "field 'code_tv'", EditText.class);
		target.phoneGroup = Utils.findRequiredViewAsType(source, R.id.family_master_phone_group_rl, "field 'phoneGroup'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T t = target;
		// target also marks whether the binding is already released: it is cleared last, so a
		// repeated call throws instead of reaching the nulled view fields.
		if(t == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		t.phone_iv = null;
		t.number_phone_iv = null;
		t.master_ll = null;
		t.identity_et = null;
		t.phone_et = null;
		t.mSetAsMasterTv = null;
		t.mFamilyMasterDelete = null;
		t.mFamilyMasterPhotoRl = null;
		t.mFamilyIdentityArrowRl = null;
		t.mNotUseApp = null;
		t.area_tv = null;
		t.code_tv = null;
		t.phoneGroup = null;

		// Listeners are detached so these six views stop holding anonymous listeners that reach
		// the fragment through target.
		numberPhoneIvView.setOnClickListener(null);
		numberPhoneIvView = null;
		setAsMasterTvView.setOnClickListener(null);
		setAsMasterTvView = null;
		familyMasterDeleteView.setOnClickListener(null);
		familyMasterDeleteView = null;
		familyMasterPhotoRlView.setOnClickListener(null);
		familyMasterPhotoRlView = null;
		familyIdentityArrowRlView.setOnClickListener(null);
		familyIdentityArrowRlView = null;
		informationAreaTvView.setOnClickListener(null);
		informationAreaTvView = null;

		// Once target is cleared, this instance is released and cannot be used again.
		target = null;
	}
}
