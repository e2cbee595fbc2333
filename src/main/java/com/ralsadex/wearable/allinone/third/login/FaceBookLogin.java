/*
 * Wraps the Facebook SDK login for the sign-in screen. init builds the shared instance, which
 * initializes the SDK and registers a login callback on its CallbackManager. login then records
 * the platform in SignEntity.THIRD_NAME and starts the read-permission login, and
 * SignEntity.onActivityResult feeds the activity result back through getCallbackManager. The
 * callback reports either success, with the user id and token, or failure to the SignListener
 * given to init.
 */
package com.ralsadex.wearable.allinone.third.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FaceBookLogin {

    private Application application;
    private SignEntity.SignListener signListener;
    private AccessToken accessToken;
    private CallbackManager callbackManager;

    private String token;
    private String openId;

    public static FaceBookLogin instance;

    public static void init(Application application, SignEntity.SignListener signListener) {
        instance = new FaceBookLogin(application, signListener);
    }

    /**
     * If init has not run, this returns a bare instance with no listener or CallbackManager, so
     * init must come first.
     */
    public static FaceBookLogin getInstance() {
        if (instance == null) {
            instance = new FaceBookLogin();
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public FaceBookLogin(){

    }

    /**
     * With a null application or listener nothing is set up and every field stays null.
     */
    private FaceBookLogin(Application application, SignEntity.SignListener signListener) {
        if (application != null && signListener != null) {
            this.signListener = signListener;
            this.application = application;
            initFaceBookLogin();
        }
    }

    private void initFaceBookLogin() {
        FacebookSdk.sdkInitialize(application);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user id becomes the OpenId and the access token string the Secret of the
                // UserEntity; the token is also kept for getUserInfo.
                accessToken = loginResult.getAccessToken();
                openId = loginResult.getAccessToken().getUserId();
                token = loginResult.getAccessToken().getToken();
                signListener.ThirdLoginSuccess(new SignEntity.UserEntity("facebook", openId, token));
            }

            // A cancelled login reports nothing to the listener.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                signListener.ThirdLoginFail("facebook");
            }
        });
    }

    public void login(Activity activity) {
        SignEntity.THIRD_NAME = "facebook";
        // THIRD_NAME must be set before the login activity returns, or SignEntity would not route
        // its result here.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));

    }

    public void logout() {
        LoginManager.getInstance().logOut();
        signListener.ThirdLogoutSuccess("facebook");
    }

    public void getUserInfo(OnGetUserInfoSuccess listener) {
        // Without a token from this instance's login, the SDK's current token is used.
        if (accessToken == null) {
            accessToken = AccessToken.getCurrentAccessToken();
        }
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> {
                    if (object != null) {
                        String email = object.optString("email");
                        // Assumes the response includes picture.data; the listener is called only
                        // when the request returns a JSON object.
                        String imgUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
                        listener.getUserInfoSuccess(email, imgUrl);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface OnGetUserInfoSuccess {
        void getUserInfoSuccess(String email, String imgUrl);
    }
}
