/*
 * Wires UserWeightFragment's view fields and click handler to the inflated layout and undoes that
 * wiring on request. The constructor looks up each view by id, stores it on the target, and routes
 * clicks on the two unit labels and the save button to onViewsOnClick. unbind clears the fields
 * and listeners and may be called only once.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.view.customview.RulerView;

public class UserWeightFragment_ViewBinding<T extends UserWeightFragment> implements Unbinder {
	protected T target;

	/**
	 * The clickable views are kept here so unbind can still detach their listeners after the
	 * target's fields are nulled.
	 */
	private View ibTvView;
	private View kgTvView;
	private View saveBtnView;

	@UiThread
	public UserWeightFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The findRequiredView helpers throw when the id is absent or the view has the wrong type,
		// naming the field in the message.
		target.mUserWeightTv = Utils.findRequiredViewAsType(source, R.id.user_weight_tv, "field 'mUserWeightTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.user_weight_ib_tv, "field 'mWeightIbTv' and method 'onViewsOnClick'");
		target.mWeightIbTv = Utils.castView(view, R.id.user_weight_ib_tv, "field 'mWeightIbTv'", TextView.class);
		ibTvView = view;
		// DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a burst
		// of taps yields one onViewsOnClick call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsOnClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_weight_kg_tv, "field 'mWeightKgTv' and method 'onViewsOnClick'");
		target.mWeightKgTv = Utils.castView(view, R.id.user_weight_kg_tv, "field 'mWeightKgTv'", TextView.class);
		kgTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsOnClick(clicked);
			}
		});
		target.mWeightWheelView = Utils.findRequiredViewAsType(source, R.id.my_weight_ruler_view, "field 'mWeightWheelView'", RulerView.class);
		view = Utils.findRequiredView(source, R.id.user_weight_save_btn, "field 'mSaveBtn' and method 'onViewsOnClick'");
		target.mSaveBtn = Utils.castView(view, R.id.user_weight_save_btn, "field 'mSaveBtn'", Button.class);
		saveBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsOnClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target marks the bindings as already cleared, so a second unbind fails at once
		// instead of touching nulled views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mUserWeightTv = null;
		target.mWeightIbTv = null;
		target.mWeightKgTv = null;
		target.mWeightWheelView = null;
		target.mSaveBtn = null;

		ibTvView.setOnClickListener(null);
		ibTvView = null;
		kgTvView.setOnClickListener(null);
		kgTvView = null;
		saveBtnView.setOnClickListener(null);
		saveBtnView = null;

		this.target = null;
	}
}
