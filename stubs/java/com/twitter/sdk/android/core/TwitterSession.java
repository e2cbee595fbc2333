// Stand-in for Twitter Kit's TwitterSession: a signed-in user's token, id and name, with the profile the sign-in gave.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public final class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;
    private final User user;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName, User user) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
        this.user = user;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The profile verifyCredentials answers with. */
    public User getUser() {
        return user;
    }
}
