/*
 * Wraps Google Sign-In for the sign-in screen. init builds the shared instance with sign-in
 * options and a client. login signs out of any cached account and then starts the sign-in activity
 * with request code 10. SignEntity.onActivityResult passes the resulting task to
 * handleSignInResult, which reports either the account id and ID token or a failure to the
 * SignListener.
 */
package com.ralsadex.wearable.allinone.third.login;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GooglePlusLogin implements GoogleApiClient.OnConnectionFailedListener {
    private Application application;
    private SignEntity.SignListener signListener;

    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    private GoogleSignInClient mGoogleSignClient;

    public static GooglePlusLogin instance;

    public static void init(Application application, SignEntity.SignListener signListener) {
        instance = new GooglePlusLogin(application, signListener);
    }

    /**
     * Without a prior init this returns an instance with no client or listener, so login and
     * handleSignInResult need init first.
     */
    public static GooglePlusLogin getInstance() {
        if (instance == null) {
            instance = new GooglePlusLogin();
        }
        return instance;
    }

    public GooglePlusLogin(){

    }

    private GooglePlusLogin(Application application, SignEntity.SignListener signListener) {
        if (application != null && signListener != null) {
            this.signListener = signListener;
            this.application = application;
            initGoogleLogin();
        }
    }

    private void initGoogleLogin() {
        // Options and client are built once; the ID token request is what gives handleSignInResult
        // a token to pass as the secret.
        if (gso == null && mGoogleApiClient == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestProfile()
                    .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            mGoogleSignClient = GoogleSignIn.getClient(application, gso);
        }
    }


    public void login(Activity activity) {
        SignEntity.THIRD_NAME = "google";
        // Signing out first keeps the sign-in intent from reusing a previously chosen account;
        // request code 10 is the one SignEntity checks before handling the result.
        mGoogleSignClient.signOut().addOnCompleteListener(task -> {
            activity.startActivityForResult(mGoogleSignClient.getSignInIntent(), 10);
        });
    }

    /**
     * Ignores the task and restarts the sign-in flow from the fragment with the same request code
     * 10.
     */
    final void onLoginComplete(Fragment fragment, @NonNull Task task) {
        fragment.startActivityForResult(mGoogleSignClient.getSignInIntent(), 10);
    }

    final void onLogoutResult(Status status) {
        if (status.isSuccess()) {
            signListener.ThirdLogoutSuccess("google");
        } else {
            signListener.ThirdLogoutFail("google");
        }
    }

    /**
     * A null task, a thrown ApiException or a null account all report failure; success passes the
     * account id as OpenId and the ID token as Secret.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (task == null) {
            signListener.ThirdLoginFail("google");
            return;
        }
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String openId = account.getId();
                String secret = account.getIdToken();
                signListener.ThirdLoginSuccess(new SignEntity.UserEntity("google", openId, secret));
            } else {
                signListener.ThirdLoginFail("google");
            }
        } catch (ApiException e) {
            signListener.ThirdLoginFail("google");
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public interface OnGetUserInfoSuccessListener{

    }
}
