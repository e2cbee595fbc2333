/*
 * Connects KidsInfoHeightFragment's fields to views in the given layout and sends clicks on the
 * inch label, the cm label and the save button to onViewsOnClick. The required-view lookups fail
 * at bind time if an id is missing or has the wrong type. unbind clears the fields and listeners
 * so the fragment and views can be released.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.customview.RulerView;

public class KidsInfoHeightFragment_ViewBinding<T extends KidsInfoHeightFragment> implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which marks the binding as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners. The save button has no
     * field on the fragment, so this is its only reference.
     */
    private View mInchView;
    private View mCmView;
    private View mSaveView;

    @UiThread
    public KidsInfoHeightFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mUserHeightTv = Utils.findRequiredViewAsType(source, R.id.user_height_user_tv, "field 'mUserHeightTv'", TextView.class);
        target.mHeightWheelView = Utils.findRequiredViewAsType(source, R.id.my_height_ruler_view, "field 'mHeightWheelView'", RulerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.user_height_inch_tv, "field 'mInchTv' and method 'onViewsOnClick'");
        target.mInchTv = Utils.castView(view, R.id.user_height_inch_tv, "field 'mInchTv'", TextView.class);
        mInchView = view;
        // ButterKnife's debouncing listener drops clicks that come in rapid succession, so one tap
        // does not run a conversion or save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_height_cm_tv, "field 'mCmTv' and method 'onViewsOnClick'");
        target.mCmTv = Utils.castView(view, R.id.user_height_cm_tv, "field 'mCmTv'", TextView.class);
        mCmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsOnClick(p0);
            }
        });
        // The save button is looked up only to attach the click handler. No fragment field
        // receives it.
        view = Utils.findRequiredView(source, R.id.my_height_save_btn, "method 'onViewsOnClick'");
        mSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing, because the target has already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mUserHeightTv = null;
        target.mHeightWheelView = null;
        target.mInchTv = null;
        target.mCmTv = null;

        // Detaching the listeners drops the anonymous classes' references to the fragment, so the
        // views no longer keep it alive.
        mInchView.setOnClickListener(null);
        mInchView = null;
        mCmView.setOnClickListener(null);
        mCmView = null;
        mSaveView.setOnClickListener(null);
        mSaveView = null;

        this.target = null;
    }
}
