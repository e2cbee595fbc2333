// Stand-in for Google Play services' GoogleSignInClient: the sign-in Intent is answered by the host (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Carries what is asked for: boolean extras "request_email", "request_id", "request_profile", and "server_client_id". */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN")
                .putExtra("request_email", options.email)
                .putExtra("request_id", options.id)
                .putExtra("request_profile", options.profile)
                .putExtra("server_client_id", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }
}
