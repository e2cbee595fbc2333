// Stand-in for Google Play services' GoogleSignIn: the account is read from the result Intent the host hands back.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * The result Intent's extras: "id", "id_token", "email", "display_name", "given_name", "family_name",
 * "photo_url". No "id" means the sign-in failed.
 */
public final class GoogleSignIn {
    /** The last account signed in since the last sign-out. */
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(new Status(1)));
        }
        String photoUrl = data.getStringExtra("photo_url");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"),
                data.getStringExtra("email"), data.getStringExtra("display_name"),
                data.getStringExtra("given_name"), data.getStringExtra("family_name"),
                photoUrl == null ? null : Uri.parse(photoUrl));
        return new Task<>(lastAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
