/*
 * Connects the three views of a language list row to the fields of a LanguageItemViewHolder.
 * unbind sets them to null and throws if it is called a second time.
 */
package com.ralsadex.wearable.familywatch.language;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class LanguageAdapter$LanguageItemViewHolder_ViewBinding<T extends LanguageAdapter.LanguageItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LanguageAdapter$LanguageItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mAppLanguageItemGroup = Utils.findRequiredViewAsType(source, R.id.app_language_setting_item_group, "field 'mAppLanguageItemGroup'", RelativeLayout.class);
        target.mAppLanguageItemCheckedIv = Utils.findRequiredViewAsType(source, R.id.app_language_setting_item_checked_iv, "field 'mAppLanguageItemCheckedIv'", ImageView.class);
        target.mAppLanguageItemTv = Utils.findRequiredViewAsType(source, R.id.app_language_setting_item_tv, "field 'mAppLanguageItemTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAppLanguageItemGroup = null;
        target.mAppLanguageItemCheckedIv = null;
        target.mAppLanguageItemTv = null;

        this.target = null;
    }
}
