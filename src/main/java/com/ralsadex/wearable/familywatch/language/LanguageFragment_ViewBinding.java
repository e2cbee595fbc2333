/*
 * Connects LanguageFragment to the RecyclerView holding its language list: the constructor
 * resolves the view by id and stores it on the fragment, and unbind drops it again.
 */
package com.ralsadex.wearable.familywatch.language;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * Binds the language list of LanguageFragment; unbind clears it.
 */
public class LanguageFragment_ViewBinding<T extends LanguageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LanguageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception naming mLanguageRecycler when the id is absent or the view has
        // another type.
        target.mLanguageRecycler = Utils.findRequiredViewAsType(source, R.id.app_language_settings_rv, "field 'mLanguageRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only one unbind is allowed per binding; the next one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLanguageRecycler = null;

        this.target = null;
    }
}
