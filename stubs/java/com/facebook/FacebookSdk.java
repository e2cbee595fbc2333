// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, as login goes through the host activity.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        // The stand-in has no server connection or cache to prepare.
    }
}
