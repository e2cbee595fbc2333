/*
 * Binds AccountFragment's four view fields from the inflated layout by id and routes clicks on the
 * personal-info group to viewsOnClick. unbind reverses this by clearing the fields and the
 * listener, and it can run only once.
 */
package com.ralsadex.wearable.allinone.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {

    protected T target;

    /**
     * Kept so that unbind can remove the click listener it sets.
     */
    private View personalInformGroupView;

    @UiThread
    public AccountFragment_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.account_personal_inform_group, "field 'mPersonalInformGroup' and method 'viewsOnClick'");
        target.mPersonalInformGroup = Utils.castView(view, R.id.account_personal_inform_group, "field 'mPersonalInformGroup'", LinearLayout.class);
        personalInformGroupView = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not
        // open MeActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewsOnClick(clicked);
            }
        });

        target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.account_profile_iv, "field 'mUserPortrait'", ImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account_add_device_recycler, "field 'mAccount'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the target is nulled at the end of the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mPersonalInformGroup = null;
        target.mUserPortrait = null;
        target.mUserNameTv = null;
        target.mAccount = null;

        personalInformGroupView.setOnClickListener(null);
        personalInformGroupView = null;

        this.target = null;
    }
}
