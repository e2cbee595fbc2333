/*
 * Forwards a completed task, with the stored fragment, to GooglePlusLogin.onLoginComplete; both
 * fields must be set before onComplete runs.
 */
package com.ralsadex.wearable.allinone.third.login;

import android.support.v4.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class GooglePlusLoginOnCompleteListener implements OnCompleteListener {

    private GooglePlusLogin plusLogin;

    @Override
    public void onComplete(Task task) {
        plusLogin.onLoginComplete(fragment, task);
    }

    private Fragment fragment;
}
