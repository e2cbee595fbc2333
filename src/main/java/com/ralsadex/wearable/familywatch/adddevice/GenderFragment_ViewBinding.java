/*
 * Binds GenderFragment's two radio buttons and their group as required fields, and routes the save
 * button's clicks to viewsOnClick through a debouncing listener. The save view is held in its own
 * field so unbind can remove the listener. unbind also nulls the three fields and the target, and
 * a second call throws IllegalStateException.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class GenderFragment_ViewBinding<T extends GenderFragment> implements Unbinder {
    protected T target;

    private View view2131493514;

    @UiThread
    public GenderFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all three.
        target.female_rb = Utils.findRequiredViewAsType(source, R.id.user_gender_female_rb, "field 'female_rb'", RadioButton.class);
        target.male_rb = Utils.findRequiredViewAsType(source, R.id.user_gender_male_rb, "field 'male_rb'", RadioButton.class);
        target.gender_rg = Utils.findRequiredViewAsType(source, R.id.user_gender_rg, "field 'gender_rg'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.my_gender_save_btn, "method 'viewsOnClick'");
        view2131493514 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.female_rb = null;
        target.male_rb = null;
        target.gender_rg = null;

        view2131493514.setOnClickListener(null);
        view2131493514 = null;

        this.target = null;
    }
}
