// Stand-in for Twitter Kit's AccountService (callback form): verifyCredentials answers the user of the session.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public final class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /** Answers on the main looper; without a session (not signed in) it fails. */
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null) {
                callback.failure(new TwitterException("No active session"));
            } else {
                callback.success(new Result<>(session.getUser()));
            }
        });
    }
}
