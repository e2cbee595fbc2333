/*
 * Callback for a Twitter user lookup that passes the user's email and profile image URL to
 * listener; it does nothing when the user or listener is null, and failures are ignored.
 */
package com.ralsadex.wearable.allinone.third.login;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

class TwitterUserInfoCallback extends Callback<User> {
    TwitterLogin.OnGetUserInfoSuccessListener listener;

    @Override
    public void success(Result<User> userResult) {
        User user = userResult.data;
        if (user != null && listener != null) {
            listener.getUserInfoSuccess(user.email, user.profileImageUrl);
        }
    }

    @Override
    public void failure(TwitterException exception) {
    }
}
