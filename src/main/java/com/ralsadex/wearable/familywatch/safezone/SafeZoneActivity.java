/*
 * Hosts the safe zone screens in one container, starting with a SafeZoneListFragment.
 * switchframent swaps in another fragment with animations, puts the swap on the back stack, and
 * remembers that fragment so that results for request code 1 reach it. The title bar is hidden,
 * and no bus events are handled.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

public class SafeZoneActivity extends CallBusActivity{

    Fragment fragment;

    /**
     * Does nothing when given a null activity.
     */
    public static void actionStart(Activity context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SafeZoneActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_safezone;
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The list is added only when the container is empty. After recreation the restored
        // fragment is already there, and adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_safezone_rl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_safezone_rl,new SafeZoneListFragment()).commit();
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {

    }

    public void switchframent(Fragment framgent){
        // Remembers the latest fragment as the target for onActivityResult.
        fragment=framgent;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations cover entering, leaving, and their reverse when the back stack is
        // popped.
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        transaction.replace(R.id.activity_safezone_rl,framgent);
        // Back undoes this replace and shows the previous fragment again.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded, to the fragment last passed to switchframent, or after
        // recreation to the fragment currently shown in the container.
        if(requestCode == 1) {
            Fragment target = fragment != null ? fragment : getSupportFragmentManager().findFragmentById(R.id.activity_safezone_rl);
            if (target != null) {
                target.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
