/*
 * Central presenter for the user's account. It checks input and network, hands each account
 * request to the account model with an HttpCallback, and turns the answer into a CallBus post that
 * listeners react to. These requests cover login, third-party login, registration, password reset,
 * username checks, verification codes, feedback and profile updates. A successful login clears the
 * cached device, contact and friend data, starts sync and device loading, and then fetches the
 * account profile into one shared AccountEntity, which may be enriched from a third-party SDK
 * chosen by username prefix. A login failure and a logout both end in the same cleanup, which also
 * cancels pending HTTP calls. init must run before getInstance, and initAccountRequest must run
 * before set_account or getAccountRequest.
 */
package com.ralsadex.wearable.presenter.account;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.account.AccountRequest;
import com.ralsadex.wearable.model.entity.request.account.FeedbackRequest;
import com.ralsadex.wearable.model.entity.request.account.FindPasswordRequest;
import com.ralsadex.wearable.model.entity.request.account.LoginRequest;
import com.ralsadex.wearable.model.entity.request.account.RegisterRequest;
import com.ralsadex.wearable.model.entity.request.account.TPLoginRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.AccountResponse;
import com.ralsadex.wearable.model.entity.response.account.LoginInfoResponse;
import com.ralsadex.wearable.model.entity.response.account.LoginResponse;
import com.ralsadex.wearable.model.entity.response.account.UserCheckResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FriendPresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.presenter.sync.SyncPresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.File;

import org.json.JSONObject;

/**
 * Presenter of user. Mainly responsible for the user's basic data
 * to provide operation interface. (registration, login)
 */
public class AccountPresenter extends BasePresenter {
    /**
     * Single shared instance, created once by init; getInstance throws until then.
     */
    public static AccountPresenter instance;
    /**
     * Profile data of the logged-in user. clearTemporaryData resets it to null on every login or
     * logout, and it is rebuilt from the next account answer or lazily by getAccountEntity.
     */
    private AccountEntity accountEntity = null;
    /**
     * Context used for the Google sign-in lookup and for saving an empty device id.
     */
    private Application application;

    /**
     * Pending profile edit: built or refreshed by initAccountRequest and sent by set_account.
     */
    private AccountRequest accountRequest;

    private AccountPresenter(Application application) {
        if( null == application ) {
            LogHelper.e( "invalid parameter" );
            return;
        }
        this.application = application;
        // Sets up the account model so that AccountModel.getInstance can be used by every request
        // below.
        AccountModel.init(application);
    }

    /**
     * Lazy creation: a later call returns the first instance and ignores its argument. Unlike
     * getInstance, this method is not synchronized.
     */
    public static AccountPresenter init(Application application) {
        if (null == instance) {
            instance = new AccountPresenter(application);
        }
        return instance;
    }

    @Override
    public void EventInterface(int key, Object... objects) {
        super.EventInterface(key, objects);
        switch (key) {
            case 13631493:
                if (null == objects || objects.length < 5) {
                    LogHelper.e( "key", "" + key, "invalid parameter" );
                    return;
                }
                // Argument order: username, password, confirmation, email, nick.
                register((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3],
                        (String) objects[4]);
                break;
            case 13631491:
                if (null == objects || objects.length < 1) {
                    LogHelper.e( "key", "" + key, "invalid parameter" );
                    return;
                }
                userCheck((String) objects[0]);
                break;
            case 13631494:
                break;
            case 13631496:
                if (null == objects || objects.length < 4) {
                    LogHelper.e( "key", "" + key, "invalid parameter" );
                    return;
                }
                // Argument order: username, email, password, confirmation, matching passwordFind's
                // parameters.
                passwordFind((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3]);
                break;
            case 13631490:
                logout();
                break;
            case 13631492:
                token_refresh();
                break;
            case 13631497:
                break;
            case 13692935:
                if (null == objects || objects.length < 1) {
                    LogHelper.e( "key", "" + key, "invalid parameter" );
                    return;
                }
                get_account((String) objects[0]);
                break;
            case 13631504:
                // Expects a device id string and a boxed Integer, which the int cast unboxes.
                sendCode((String) objects[0], (int) objects[1]);
                break;
            case 13631505:
                submitFeedback((FeedbackRequest) objects[0]);
                break;
            default:
                LogHelper.e( "key", "" + key, "invalid parameter" );
        }
    }

    public static synchronized AccountPresenter getInstance() {
        if(null == instance) {
            // Fails fast if init has not created the instance yet.
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    public String getUid() {
        // The uid comes from the login answer that the account model stores locally; an empty
        // string means there is no stored login.
        LoginResponse loginResponse = AccountModel.getInstance().getLocalLoginResponse();
        if (null == loginResponse) {
            return "";
        }
        return loginResponse.uid;
    }

    /**
     * user login
     *
     * @param username Registered user names
     * @param passwd   User registration password
     */
    public synchronized void login(String username, String passwd) {
        // Both fields are required; an empty one stops the call before the network check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd)) {
            LogHelper.e( "invalid parameter" );
            return;
        }
        // When checkNetwork is false, the call ends here with no callback and no CallBus post.
        if (!PresenterManager.getInstance().checkNetwork()) return;

        // Network and cached answers both go through loginSuccess. Errors go through loginError,
        // which also runs the logout cleanup.
        AccountModel.getInstance().login(new LoginRequest( username, passwd ), new HttpCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                super.onSuccess(response);
                loginSuccess(response);
            }

            @Override
            public void onCacheSuccess(LoginResponse loginResponse) {
                super.onCacheSuccess(loginResponse);
                loginSuccess(loginResponse);
            }

            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                LogHelper.e();
                loginError(response);
            }
        });
    }

    /**
     * Submit user feedback
     *
     * @param parameter feedback content
     */
    public synchronized void submitFeedback(FeedbackRequest parameter) {
        if (!PresenterManager.getInstance().checkNetwork()) return;

        // Success and error are posted on the same CallBus key, so listeners tell them apart from
        // the BaseResponse itself.
        AccountModel.getInstance().submitFeedback( parameter, new HttpCallback<BaseResponse>( true ) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("submit_feedback", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                CallBus.getInstance().post("submit_feedback", baseResponse);
            }
        } );
    }

    /**
     * third-party user login
     *
     * @param appId     third-party account id
     * @param token     third-party token
     * @param channel   third-party channel
     * @param nick_name User nick name
     * @param avatar    User avatar
     */
    public synchronized void tplogin(String appId, String token, String channel, String nick_name, String avatar) {
        // Only the id, token and channel are required; nick_name and avatar may be empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
            LogHelper.e( "invalid parameter" );
            return;
        }

        if (!PresenterManager.getInstance().checkNetwork()) return;

        // Answers are handled exactly as in login.
        AccountModel.getInstance().tplogin(new TPLoginRequest( channel, appId, token, nick_name, avatar),
                new HttpCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        super.onSuccess(response);
                        loginSuccess(response);
                    }

                    @Override
                    public void onCacheSuccess(LoginResponse loginResponse) {
                        super.onCacheSuccess(loginResponse);
                        loginSuccess(loginResponse);
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        super.onError(response);
                        LogHelper.e();
                        loginError(response);
                    }
                });
    }

    /**
     * Asks the account model, through its event key and with no request body, for a new login
     * answer. A refreshed login goes through loginSuccess again, which clears and reloads the
     * cached device data. A failure logs the user out locally through loginError.
     */
    public synchronized void token_refresh() {
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetwork()) return;

        AccountModel.getInstance().EventInterface(13631492, null, new HttpCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                super.onSuccess(loginResponse);
                loginSuccess( loginResponse );
            }

            @Override
            public void onCacheSuccess(LoginResponse loginResponse) {
                super.onCacheSuccess(loginResponse);
                loginSuccess( loginResponse );
            }

            @Override
            public void onError( BaseResponse baseResponse ) {
                super.onError( baseResponse );
                loginError( baseResponse );
            }
        });
    }

    /**
     * Refresh the timestamp.
     */
    public synchronized void timestamp_refresh() {
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetwork()) return;

        // The callback overrides nothing, so the answer gets only HttpCallback's default handling
        // and no CallBus post.
        AccountModel.getInstance().timestamp_refresh(new HttpCallback<LoginResponse>() {
        });
    }

    /**
     * Check whether the account has been logged in on other devices.
     */
    public synchronized void loginInfoCheck() {
        if (!PresenterManager.getInstance().checkNetwork()) return;

        AccountModel.getInstance().loginInfoCheck(new HttpCallback<LoginInfoResponse>( true ) {
            @Override
            public void onSuccess(LoginInfoResponse loginInfoResponse) {
                super.onSuccess(loginInfoResponse);
                // updateLocalToken is called with null on success and on error alike, whatever the
                // answer holds.
                AccountModel.getInstance().updateLocalToken(null);

                // An answer without the other login's time (e.g. for a deleted account) is no
                // other login: the listeners would fail to read that time.
                if (loginInfoResponse == null || TextUtils.isEmpty(loginInfoResponse.devicetime)) {
                    return;
                }
                // Listeners receive the LoginInfoResponse with devicetime set.
                CallBus.getInstance().post("callbus_account_other_login", loginInfoResponse);
            }

            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                AccountModel.getInstance().updateLocalToken(null);
            }
        });
    }


    /**
     * Log out
     */
    public synchronized void logout() {
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetwork()) return;

        // On success, the local cleanup in logoutSuccess runs; the error path has no override
        // here.
        AccountModel.getInstance().EventInterface(13631490, null, new HttpCallback<BaseResponse>( true ) {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                logoutSuccess(response);
            }
        });
    }

    /**
     * Fetches the profile for uid and needs both network and a login. Cached and network answers
     * are both merged through get_accountSuccess.
     */
    public synchronized void get_account(String uid) {
        if (TextUtils.isEmpty(uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("uid", uid);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;

        AccountModel.getInstance().EventInterface( 13692935, uid,
                new HttpCallback<AccountResponse>() {
            @Override
            public void onSuccess(AccountResponse response) {
                super.onSuccess(response);
                get_accountSuccess(response);
            }

            @Override
            public void onCacheSuccess(AccountResponse accountResponse) {
                super.onCacheSuccess(accountResponse);
                get_accountSuccess(accountResponse);
            }
        });
    }

    /**
     * Register user
     *
     * @param username Registered user names
     * @param passwd   User registration password
     * @param nick     User name
     */
    private synchronized void register(String username, String passwd, String cf_passwd, String email, String nick) {
        // All five fields are required. passwd and cf_passwd are not compared here.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd) || TextUtils.isEmpty(cf_passwd) ||
                TextUtils.isEmpty(email) || TextUtils.isEmpty(nick)) {
            LogHelper.e( "invalid parameter" );
            return;
        }
        if (!PresenterManager.getInstance().checkNetwork()) return;

        RegisterRequest request = new RegisterRequest(username, passwd, cf_passwd, email, nick);
        AccountModel.getInstance().EventInterface(13631493, request,
                new HttpCallback<LoginResponse>( true ) {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                super.onSuccess(loginResponse);
                // loginSuccess runs first, so callbus_login_change is posted before
                // callbus_register_change. Errors post on the register key only and do not run
                // loginError.
                loginSuccess( loginResponse );

                CallBus.getInstance().post("callbus_register_change", loginResponse);
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("callbus_register_change", baseResponse);
            }
        });
    }

    /**
     * Merges an account answer into the shared entity. It creates the entity when a login has
     * cleared it, and otherwise updates the existing object through copy, so holders of that
     * object see the new values.
     */
    private synchronized void get_accountSuccess(AccountResponse accountResponse) {
        if (null == accountEntity) {
            accountEntity = new AccountEntity(accountResponse);
        } else {
            accountEntity.copy(accountResponse);
        }

        // email_final keeps the last known email: an empty email in the answer leaves it as it
        // was, and a third-party lookup may fill it later.
        if(!TextUtils.isEmpty( accountEntity.email )) {
            accountEntity.email_final = accountEntity.email;
        }

        // The Facebook and Twitter lookups finish asynchronously and post
        // callbus_account_user_change on their own.
        handleThirdUserInfo(accountEntity);

        // Without a profile path, the change is posted at once with the answer. Otherwise the post
        // waits for the picture download in getAccountProfileSuccess, which posts null instead of
        // the answer.
        if (TextUtils.isEmpty(accountEntity.profile)) {
            CallBus.getInstance().post("callbus_account_user_change", accountResponse);
        } else { //http image
            getAccountProfile(accountEntity.profile);
        }

        // Reminders are checked on every account refresh, cached or fresh.
        SyncPresenter.getInstance().checkReminder();
    }

    /**
     * Picks a third-party source by username prefix: for example, fb_123 goes to the Facebook
     * lookup and g_abc to Google sign-in. It does nothing once profile_file_absolute holds a
     * value, and nothing for usernames without one of the three prefixes.
     */
    public void handleThirdUserInfo(AccountEntity accountEntity) {
        if(!TextUtils.isEmpty( accountEntity.profile_file_absolute )) return;

        if(TextUtil.isEmpty( accountEntity.username )) return;

        if (accountEntity.username.startsWith( "fb_" )) {
            handleFbUserInfo( accountEntity );
        } else if(accountEntity.username.startsWith( "tw_" )) {
            handleTwUserInfo( accountEntity );
        } else if(accountEntity.username.startsWith( "g_" )) {
            handleGoogleUserInfo( accountEntity );
        }
    }

    /**
     * Requests the id, name, picture and email for the current Facebook access token through a
     * Graph request. The callback sets profile_file_absolute only when the server gave no profile
     * of its own, and it always overwrites email_final.
     */
    public void handleFbUserInfo(AccountEntity accountEntity) {
        if(!accountEntity.username.startsWith( "fb_" )) return;

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (json, response) -> {
                    if (json != null) {
                        // optString yields an empty string for a missing email, and that empty
                        // string then replaces email_final.
                        String email = json.optString( "email" );
                        JSONObject picture = json.optJSONObject( "picture" );
                        JSONObject data = picture.optJSONObject( "data" );
                        String url = data.optString( "url" );

                        // A server-side profile takes precedence: its download sets
                        // profile_file_absolute in getAccountProfileSuccess.
                        if(TextUtils.isEmpty( accountEntity.profile )) {
                            accountEntity.profile_file_absolute = url;
                        }
                        accountEntity.email_final = email;

                        CallBus.getInstance().post("callbus_account_user_change", null);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString( "fields", "id,name,picture,email" );
        request.setParameters( parameters );
        request.executeAsync();
    }

    /**
     * Verifies the current Twitter session through the SDK's account service. The returned user's
     * image URL and email are applied the same way as in the Facebook lookup, and a null user
     * changes nothing.
     */
    public void handleTwUserInfo(AccountEntity accountEntity) {
        AccountService accountService = TwitterCore.getInstance()
                .getApiClient().getAccountService();
        if(null != accountService) {
            accountService.verifyCredentials( true, true, new Callback<User>() {
                @Override
                public void success(Result<User> dataResult) {
                    User user = dataResult.data;

                    if(null != user) {
                        if(TextUtils.isEmpty( accountEntity.profile )) {
                            accountEntity.profile_file_absolute = user.profileImageUrl;
                        }
                        accountEntity.email_final = user.email;

                        CallBus.getInstance().post("callbus_account_user_change", null);
                    }
                }

                @Override
                public void failure(TwitterException exception) {

                }
            });
        }

    }

    /**
     * Reads the last signed-in Google account synchronously, so this method's
     * callbus_account_user_change post comes before get_accountSuccess's own post or download.
     * When no account is signed in, nothing changes and nothing is posted.
     */
    public void handleGoogleUserInfo(AccountEntity accountEntity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( application );
        if(null != account) {
            String displayName = account.getDisplayName();
            String givenName = account.getGivenName();
            String familyName = account.getFamilyName();
            String userId = account.getId();
            String email = account.getEmail();
            Uri profile = account.getPhotoUrl();

            // The email is copied even when it is null, replacing any earlier email_final.
            accountEntity.email_final = email;

            // the account may have no photo
            if(TextUtils.isEmpty( accountEntity.profile ) && null != profile) {
                accountEntity.profile_file_absolute = profile.toString();
            }

            CallBus.getInstance().post("callbus_account_user_change", null);
        }
    }

    /**
     * retrieve one's password
     *
     * @param username User name
     * @param email    User email
     * @param passwd  Password data
     * @param cf_passwd Validate the password
     */
    private synchronized void passwordFind(String username, String email, String passwd, String cf_passwd) {
        // All four fields are required. Success and error are both posted on
        // callbus_account_find_password.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd) || TextUtils.isEmpty(cf_passwd) ||
                TextUtils.isEmpty(email)) {
            LogHelper.e( "invalid parameter" );
            return;
        }
        if (!PresenterManager.getInstance().checkNetwork()) return;

        FindPasswordRequest request = new FindPasswordRequest(username, email, passwd, cf_passwd);
        AccountModel.getInstance().EventInterface(13631496, request,
                new HttpCallback<BaseResponse>( true ) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError( baseResponse );
                CallBus.getInstance().post("callbus_account_find_password", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess( baseResponse );
                CallBus.getInstance().post("callbus_account_find_password", baseResponse);
            }
        });
    }

    /**
     * Check whether the username can be used to avoid repetition.
     *
     * @param username User name
     */
    private synchronized void userCheck(String username) {
        // An empty name is logged and dropped, with no CallBus post.
        if (TextUtils.isEmpty(username)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("username", username );
        if (!PresenterManager.getInstance().checkNetwork()) return;

        AccountModel.getInstance().EventInterface(13631491, username,
                new HttpCallback<UserCheckResponse>() {
            @Override
            public void onSuccess(UserCheckResponse response) {
                super.onSuccess(response);
                // On success, the checked username is posted as a second argument so listeners can
                // match the answer to their input; the error post carries only the response.
                CallBus.getInstance().post("callbus_account_username_check", response, username);
            }


            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_account_username_check", response);
            }

        });
    }

    /**
     * Downloads the profile picture through the file model. Both cached and fresh files hand their
     * absolute path to getAccountProfileSuccess.
     */
    private synchronized void getAccountProfile(String profile) {
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) return;

        FileModel.getInstance().EventInterface(14741506, profile, new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                getAccountProfileSuccess(file.getAbsolutePath());
            }

            @Override
            public void onCacheSuccess(File file) {
                super.onCacheSuccess(file);
                getAccountProfileSuccess(file.getAbsolutePath());
            }
        });
    }

    /**
     * Requests a verification code for device_id and passes isv through unchanged. The VCSResponse
     * or the error is posted on callbus_account_send_code.
     */
    public synchronized void sendCode(String device_id, int isv) {
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e( "invalid parameter" );
            return;
        }

        LogHelper.d("device_id", device_id );
        if (!PresenterManager.getInstance().checkNetwork()) return;

        AccountModel.getInstance().sendCode(device_id, isv, new HttpCallback<VCSResponse>( true ) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError( baseResponse );
                CallBus.getInstance().post("callbus_account_send_code", baseResponse);
            }

            @Override
            public void onSuccess(VCSResponse vcsResponse) {
                super.onSuccess( vcsResponse );
                CallBus.getInstance().post("callbus_account_send_code", vcsResponse);
            }
        });
    }

    /**
     * Submits a received code with its sid and the device MAC; all three are required, and the
     * result is posted on callbus_account_check_code.
     */
    public synchronized void checkCode(String sid, String vcode, String device_mac) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty( vcode ) || TextUtil.isEmpty(device_mac)) {
            LogHelper.e( "invalid parameter" );
            return;
        }

        LogHelper.d("sid", sid, "vcode", vcode );
        if (!PresenterManager.getInstance().checkNetwork()) return;

        AccountModel.getInstance().checkCode( sid, vcode, device_mac,new HttpCallback<BaseResponse>() {

            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError( baseResponse );
                CallBus.getInstance().post("callbus_account_check_code", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess( baseResponse );
                CallBus.getInstance().post("callbus_account_check_code", baseResponse);
            }
        });
    }

    /**
     * Sends the accountRequest prepared by initAccountRequest. Without one, or without a uid in
     * it, the call is dropped. show is passed to HttpCallback's constructor.
     */
    public synchronized void set_account(boolean show) {
        if( null == accountRequest || TextUtils.isEmpty( accountRequest.uid ) ) {
            LogHelper.e("invalid parameter");
            return;
        }
        if( !PresenterManager.getInstance().checkNetworkAndLogin() ) return;

        AccountModel.getInstance().EventInterface( 13631495, accountRequest, new HttpCallback<BaseResponse>( show ) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError( baseResponse );
                CallBus.getInstance().post("callbus_user_set_change", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess( baseResponse );
                CallBus.getInstance().post("callbus_user_set_change", baseResponse);

                // When error_id is 0, the profile is reloaded, so callbus_account_user_change
                // follows the set-change post with the saved values.
                if(null != baseResponse && baseResponse.error_id == 0) {
                    get_account(getUid());
                }
            }
        });
    }

    /**
     * Ignores a download that finishes after a login or logout has cleared the entity.
     */
    private synchronized void getAccountProfileSuccess(String url) {
        if (null == accountEntity) return;

        accountEntity.profile_file_absolute = url;

        CallBus.getInstance().post("callbus_account_user_change", null);
    }

    /**
     * Login Success Handling
     *
     * @param response
     */
    private synchronized void loginSuccess(LoginResponse response) {
        if (null == response) {
            LogHelper.e( "invalid parameter" );
            return;
        }
        // The previous user's data is cleared before the new session is set up, and this also
        // happens on a token refresh.
        clearTemporaryData();

        LogHelper.d("token", response.access_token );
        // Both DevicePresenter flags are reset for every login answer, whether or not it carries a
        // token.
        DevicePresenter.APP_FAMILYWATCH_ENABLE = false;
        DevicePresenter.APP_MOVEBOND_ENABLE = false;
        // Only an answer with an access token starts sync, device loading and the profile fetch;
        // callbus_login_change is posted in both cases.
        if (!TextUtil.isEmpty(response.access_token)) {
            SyncPresenter.getInstance().syncInit();
            DevicePresenter.getInstance().EventInterface(10547201);
            get_account(response.uid);
        }

        CallBus.getInstance().post("callbus_login_change", response);
    }

    /**
     * Drops the cached account entity and the device, contact and friend maps, and saves an empty
     * device id, so none of one user's cached data carries over into the next session.
     */
    private synchronized void clearTemporaryData() {
        accountEntity = null;
        DevicePresenter.getInstance().mapDeviceEntity.clear();
        ContactPresenter.getInstance().mapContactEntity.clear();
        FriendPresenter.getInstance().mapFriendEntity.clear();
        DevicePresenter.putDeviceId(application, "");
    }


    /**
     * Login error handling
     *
     * @param localLoginResponse
     */
    private synchronized void loginError(BaseResponse localLoginResponse) {
        // Listeners first get the error on callbus_login_change, then the logout event with the
        // same response.
        CallBus.getInstance().post("callbus_login_change", localLoginResponse);

        logoutSuccess(localLoginResponse);
    }

    /**
     * Exit the success callback handler
     *
     * @param response
     */
    private synchronized void logoutSuccess(BaseResponse response) {
        clearTemporaryData();
        // cancelAll is applied to every pending HTTP request, including any started by this
        // presenter.
        HttpClient.cancelAll();

        CallBus.getInstance().post("callbus_account_logout_change", response);
    }

    /**
     * Never returns null: it creates an empty entity when none is loaded, and get_accountSuccess
     * later copies into that same object.
     */
    public AccountEntity getAccountEntity() {
        if (null == accountEntity) {
            accountEntity = new AccountEntity();
        }
        return accountEntity;
    }

    /**
     * Static and independent of init; both checks delegate to AccountModel with the given
     * application.
     */
    public static boolean isLogin(Application application) {
        return AccountModel.isLogin(application);
    }

    public static boolean hasToken(Application application) {
        return AccountModel.hasToken(application);
    }

    /**
     * Builds the request from the current entity's height, weight, units and birthday, reuses the
     * same AccountRequest on later calls, and stamps the stored uid. The returned Account belongs
     * to the request that set_account sends.
     */
    public AccountRequest.Account initAccountRequest() {
        AccountEntity accountEntity = getAccountEntity();
        if(null == accountRequest) {
            accountRequest = new AccountRequest( accountEntity.height, accountEntity.weight,
                    accountEntity.height_unit, accountEntity.weight_unit, accountEntity.birthday );
        } else {
            accountRequest.init( accountEntity.height, accountEntity.weight,
                    accountEntity.height_unit, accountEntity.weight_unit, accountEntity.birthday );
        }
        accountRequest.uid = getUid();

        return accountRequest.account;
    }

    public AccountRequest.Account getAccountRequest() {
        // Returns the Account from the last initAccountRequest call.
        return accountRequest.account;
    }
}
