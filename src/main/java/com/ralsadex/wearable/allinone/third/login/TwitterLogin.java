/*
 * Connects a TwitterLoginButton to the shared SignListener. init stores the button and listener
 * and sets the button's callback, which reports either the session's auth token and secret or a
 * failure to the listener. login only records the platform so SignEntity.onActivityResult forwards
 * the result to the button. getOpenid and getSecret read the same token pair from the active
 * session.
 */
package com.ralsadex.wearable.allinone.third.login;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterLogin {
    public static TwitterLogin instance;

    private TwitterLoginButton twitterLoginButton;

    private SignEntity.SignListener signListener;

    public static void init(TwitterLoginButton twitterLoginButton, SignEntity.SignListener signListener) {
        instance = new TwitterLogin(twitterLoginButton, signListener);
    }

    /**
     * Without a prior init the returned instance has no button, so SignEntity would get null from
     * getTwitterLoginButton.
     */
    public static TwitterLogin getInstance() {
        if (instance == null) {
            instance = new TwitterLogin();
        }
        return instance;
    }

    public TwitterLoginButton getTwitterLoginButton() {
        return twitterLoginButton;
    }

    public TwitterLogin(){

    }

    /**
     * A null button or listener leaves the instance without a callback.
     */
    private TwitterLogin(TwitterLoginButton twitterLoginButton, SignEntity.SignListener signListener) {
        if (twitterLoginButton != null && signListener != null) {
            this.twitterLoginButton = twitterLoginButton;
            this.signListener = signListener;
            initTwitterLogin();
        }
    }

    public void login() {
        SignEntity.THIRD_NAME = "twitter";
    }

    public void initTwitterLogin() {
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                String userId = result.data.getUserId() + "";
                String userName = result.data.getUserName();
                // The auth token is passed in the OpenId position of UserEntity and the token
                // secret as its Secret.
                signListener.ThirdLoginSuccess(new SignEntity.UserEntity("twitter", token, secret));
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
                signListener.ThirdLoginFail("twitter");
            }
        });
    }

    /**
     * Requires an active Twitter session; it returns the same token that the login callback
     * reports as the OpenId.
     */
    public String getOpenid() {
        TwitterSession sessionTW = Twitter.getSessionManager().getActiveSession();
        TwitterAuthToken token = sessionTW.getAuthToken();
        return token.token;
    }

    public String getSecret() {
        TwitterSession sessionTW = Twitter.getSessionManager().getActiveSession();
        TwitterAuthToken token = sessionTW.getAuthToken();
        return token.secret;
    }

    public interface OnGetUserInfoSuccessListener {
        void getUserInfoSuccess(String email, String imgUrl);
    }
}
