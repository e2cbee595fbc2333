/*
 * Hosts the reminder screens in one container. ReminderFragment is the first screen, and
 * switchframent pushes later screens such as RepeatFragment onto the back stack so that Back
 * returns to the previous one.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

public class ReminderActivity extends CallBusActivity {


    /**
     * Does nothing when called with a null activity.
     */
    public static void actionStart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ReminderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reminder;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{};
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // Adds ReminderFragment only if the container is empty. On recreation the fragment manager
        // restores the existing one, so no duplicate is stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.reminder_alarm_todolist_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.reminder_alarm_todolist_fl, new ReminderFragment()).commit();
        }
    }

    @Override
    protected void updateEvent(String action, BaseResponse response, Object... objects) {

    }

    @Override
    protected void updateView() {

    }

    /**
     * Replaces the container's fragment with animations and records the change on the back stack.
     * Pressing Back pops it and restores the earlier fragment.
     */
    public void switchframent(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.reminder_alarm_todolist_fl, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
