// Stand-in for Twitter Kit's TwitterCore: gives the API client of the active session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.Twitter;

public final class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(Twitter.getSessionManager().getActiveSession());
    }
}
