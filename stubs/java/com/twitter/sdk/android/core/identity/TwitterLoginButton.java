// Stand-in for Twitter Kit's TwitterLoginButton: a Button whose click asks the host activity for a sign-in result.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * The result Intent's extras: "token", "secret", "user_id" (long), "user_name", "email",
 * "profile_image_url". A result that is not RESULT_OK or lacks "token" is a failure.
 */
public class TwitterLoginButton extends Button {
    private static final int REQUEST_CODE = 0x7e1;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        // A click only sends an Intent with the fixed action
        // "com.twitter.sdk.android.core.identity.LOGIN" to whatever activity answers it. Twitter
        // Kit runs its own OAuth web sign-in or Twitter-app sign-in instead.
        boolean handled = super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent("com.twitter.sdk.android.core.identity.LOGIN"), REQUEST_CODE);
        }
        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no callback was set, the result is dropped here without notice. Twitter Kit instead
        // refuses the click itself and throws IllegalStateException when setCallback was never
        // called.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("token") == null) {
            callback.failure(new TwitterException("Authorization failed"));
            return;
        }
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")),
                data.getLongExtra("user_id", 0), data.getStringExtra("user_name"),
                new User(data.getStringExtra("email"), data.getStringExtra("profile_image_url")));
        Twitter.getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }
}
