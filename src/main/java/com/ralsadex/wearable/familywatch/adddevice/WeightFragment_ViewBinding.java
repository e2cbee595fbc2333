/*
 * Connects WeightFragment's five view fields and its click handler to the layout. The constructor
 * finds the weight label, the ruler, the two unit labels and the save button in the root view. It
 * assigns them to the fragment and routes clicks on the unit labels and the save button to
 * viewsOnClick. ButterKnife.bind in the fragment's initView creates this object, and unbind drops
 * every reference the constructor set.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.customview.RulerView;

public class WeightFragment_ViewBinding<T extends WeightFragment> implements Unbinder {
    /**
     * The bound fragment; it is null after unbind, which makes a second unbind throw.
     */
    protected T target;

    private View view2131493981;

    private View view2131493982;

    private View view2131493983;

    @UiThread
    public WeightFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing from the layout,
        // so a layout change fails at bind time and not at first use.
        target.mUserWeightTv = Utils.findRequiredViewAsType(source, R.id.user_weight_tv, "field 'mUserWeightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_weight_ib_tv, "field 'weight_lb' and method 'viewsOnClick'");
        target.weight_lb = Utils.castView(view, R.id.user_weight_ib_tv, "field 'weight_lb'", TextView.class);
        view2131493981 = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so one tap
        // cannot convert the weight twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_weight_kg_tv, "field 'weight_kg' and method 'viewsOnClick'");
        target.weight_kg = Utils.castView(view, R.id.user_weight_kg_tv, "field 'weight_kg'", TextView.class);
        view2131493982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        // The ruler is only assigned to its field; its value changes reach the fragment through
        // the listener set in init, not through a click.
        target.rulerView = Utils.findRequiredViewAsType(source, R.id.my_weight_ruler_view, "field 'rulerView'", RulerView.class);
        view = Utils.findRequiredView(source, R.id.user_weight_save_btn, "field 'mSaveBtn' and method 'viewsOnClick'");
        target.mSaveBtn = Utils.castView(view, R.id.user_weight_save_btn, "field 'mSaveBtn'", Button.class);
        view2131493983 = view;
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
        // Null fields on the fragment after this call mean any later view access by the fragment
        // fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserWeightTv = null;
        target.weight_lb = null;
        target.weight_kg = null;
        target.rulerView = null;
        target.mSaveBtn = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment.
        view2131493981.setOnClickListener(null);
        view2131493981 = null;
        view2131493982.setOnClickListener(null);
        view2131493982 = null;
        view2131493983.setOnClickListener(null);
        view2131493983 = null;

        this.target = null;
    }
}
