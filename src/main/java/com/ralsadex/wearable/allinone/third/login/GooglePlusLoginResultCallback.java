/*
 * Forwards a sign-out result to GooglePlusLogin.onLogoutResult, which reports success or failure
 * for Google; the result must be a Status, or the cast throws.
 */
package com.ralsadex.wearable.allinone.third.login;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class GooglePlusLoginResultCallback implements ResultCallback {

    private GooglePlusLogin plusLogin;

    @Override
    public void onResult(Result result) {
        plusLogin.onLogoutResult((Status)result);
    }
}
