/*
 * Binds HeightFragment's label, ruler and three clickable views. The label and ruler are plain
 * required fields. The save button and the inch and cm labels are each looked up once, cast into
 * their fragment fields and given a debouncing listener that calls a no-argument handler, so the
 * clicked view is dropped. unbind detaches those listeners, nulls all five fragment fields and the
 * target, and throws IllegalStateException if called again.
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

public class HeightFragment_ViewBinding<T extends HeightFragment> implements Unbinder {
    protected T target;

    private View view2131493518;
    private View view2131493979;
    private View view2131493978;

    @UiThread
    public HeightFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.textView = Utils.findRequiredViewAsType(source, R.id.user_height_user_tv, "field 'textView'", TextView.class);
        // RulerView is a project view class; the lookup throws unless the view with this id is of
        // that type.
        target.rulerView = Utils.findRequiredViewAsType(source, R.id.my_height_ruler_view, "field 'rulerView'", RulerView.class);
        view = Utils.findRequiredView(source, R.id.my_height_save_btn, "field 'mSaveBtn' and method 'viewsOnClick'");
        target.mSaveBtn = Utils.castView(view, R.id.my_height_save_btn, "field 'mSaveBtn'", Button.class);
        view2131493518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick();
            }
        });
        // The inch label is both a field and a click target, so castView turns the single lookup
        // into a TextView.
        view = Utils.findRequiredView(source, R.id.user_height_inch_tv, "field 'tv_inch' and method 'inchOnClick'");
        target.tv_inch = Utils.castView(view, R.id.user_height_inch_tv, "field 'tv_inch'", TextView.class);
        view2131493979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inchOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_height_cm_tv, "field 'tv_cm' and method 'cmOnClick'");
        target.tv_cm = Utils.castView(view, R.id.user_height_cm_tv, "field 'tv_cm'", TextView.class);
        view2131493978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cmOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.rulerView = null;
        target.mSaveBtn = null;
        target.tv_inch = null;
        target.tv_cm = null;

        // Once the fragment fields are null, the three stored views are the only remaining handles
        // for clearing their listeners.
        view2131493518.setOnClickListener(null);
        view2131493518 = null;
        view2131493979.setOnClickListener(null);
        view2131493979 = null;
        view2131493978.setOnClickListener(null);
        view2131493978 = null;

        this.target = null;
    }
}
