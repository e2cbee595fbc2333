/*
 * Routes third-party login results and defines the listener and the user data passed back. Each
 * login method sets THIRD_NAME, and onActivityResult uses it to hand the activity result to the
 * matching SDK, so the last login started decides where any result goes.
 */
package com.ralsadex.wearable.allinone.third.login;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class SignEntity {
    /**
     * Starts empty, which matches no platform, so results arriving before any login are ignored.
     */
    public static String THIRD_NAME = "";

    /**
     * 第三方登录后反调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (THIRD_NAME.equals("facebook")) {
            FaceBookLogin.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        } else if (THIRD_NAME.equals("twitter")) {
            TwitterLogin.getInstance().getTwitterLoginButton().onActivityResult(requestCode, resultCode, data);
        } else if (THIRD_NAME.equals("google")) {
            // Only request code 10, the code GooglePlusLogin starts sign-in with, is handled for
            // Google.
            if (requestCode == 10) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GooglePlusLogin.getInstance().handleSignInResult(task);
            }
        }
    }

    /**
     * 第三方登录和登出监听
     */
    public interface SignListener {
        void ThirdLoginFail(String third);

        void ThirdLoginSuccess(UserEntity userEntity);

        void ThirdLogoutFail(String third);

        void ThirdLogoutSuccess(String third);
    }

    /**
     * 用户数据实体类
     */
    public static class UserEntity {
        public String OpenId;
        public String Secret;
        public String PlatForm;

        public UserEntity(String platform, String openid, String secret) {
            this.PlatForm = platform;
            this.OpenId = openid;
            this.Secret = secret;
        }
    }
}
