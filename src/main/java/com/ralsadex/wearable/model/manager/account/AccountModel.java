/*
 * Runs the account session: it sends account requests through HttpClient and keeps login state in
 * shared preferences. login, tplogin, register and token_refresh pass their responses to
 * loginSuccess, which stores the token through updateLocalToken and sets the login flag. logout
 * clears that state again through logoutSuccess. Token, uid, username, password and recent email
 * are written encrypted by encrpt and read back by getDecrpt, while platform, expiry times and the
 * flag are stored plain. init must run with the Application before getInstance, and EventInterface
 * routes numbered commands to the private request methods.
 */
package com.ralsadex.wearable.model.manager.account;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ralsadex.token.javaToken.AES128;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.account.AccountRequest;
import com.ralsadex.wearable.model.entity.request.account.FeedbackRequest;
import com.ralsadex.wearable.model.entity.request.account.FindPasswordRequest;
import com.ralsadex.wearable.model.entity.request.account.LoginRequest;
import com.ralsadex.wearable.model.entity.request.account.PushToken;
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
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;

import java.util.Locale;

public class AccountModel extends BaseModel {

    /**
     * A null application returns early with application and loginResponse left null, so init needs
     * a real Application for the later calls to work.
     */
    private AccountModel(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
        loginResponse = new LoginResponse();
    }

    /**
     * Throws instead of creating the instance, so callers depend on init having already run.
     */
    public static AccountModel getInstance() {
        if (instance == null)
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        return instance;
    }

    private Application application;
    public static AccountModel instance = null;

    /**
     * Single object reused by getLocalLoginResponse, so every caller of that method receives the
     * same mutable instance.
     */
    private LoginResponse loginResponse;

    /**
     * Only the first call creates the singleton. Later calls ignore their argument and return the
     * existing instance.
     */
    public static AccountModel init(Application application) {
        if (instance == null)
            instance = new AccountModel(application);
        return instance;
    }

    @Override
    public void EventInterface(int cmd, Object o, HttpCallback callback) {
        super.EventInterface(cmd, o, callback);
        // Each branch casts o to the type its handler expects, so passing the wrong object for a
        // command throws ClassCastException. Unlisted commands are only logged.
        switch (cmd) {
            case 13631490:
                logout(callback);
                break;
            case 13631491:
                userCheck((String) o, callback);
                break;
            case 13631492:
                token_refresh(callback);
                break;
            case 13631493:
                register((RegisterRequest) o, callback);
                break;
            case 13631494:
                // accepted command without any action
                break;
            case 13631495:
                set_account((AccountRequest) o, callback);
                break;
            case 13631496:
                passwordFind((FindPasswordRequest) o, callback);
                break;
            case 13631505:
                submitFeedback((FeedbackRequest) o, callback);
                break;
            case 13692935:
                get_account((String) o, callback);
                break;
            default:
                LogHelper.e("invalid parameter");
                break;
        }
    }

    /**
     * Request flow shared with tplogin and register: clear the flag, validate, post, and on a
     * reply let loginSuccess decide the token and flag from error_id.
     */
    public synchronized void login(final LoginRequest request, HttpCallback callback) {
        // The flag is cleared before validation, so even a rejected call leaves the user marked as
        // logged out.
        setLogin(false);
        if (request == null || callback == null || TextUtils.isEmpty(request.username) || TextUtils.isEmpty(request.password)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("username", request.username);
        HttpClient.post_json("https://www.account-service.example/v1.0/account/login", JsonUtil.toJson(request), new JSONAdapter<LoginResponse>(application, callback) {
            @Override
            public void onSuccess(Response<LoginResponse> response) {
                // The username and password saved below are stored whatever error_id the body
                // carries. Only the token and flag depend on loginSuccess.
                loginSuccess(response.body());
                // An empty platform marks a plain username login, unlike tplogin, which stores the
                // request's platform.
                putPlatform(application, "");
                putUsername(application, request.username);
                putPassword(application, request.password);
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<LoginResponse> response) {
                // A failed request wipes the stored token, uid and expiry times, so
                // getLocalLoginResponse will return null afterwards.
                updateLocalToken(null);
                super.onError(response);
            }
        }, CacheMode.NO_CACHE);
    }

    /**
     * Third-party login: openid and secret are saved in the username and password slots, and the
     * platform string is saved beside them.
     */
    public synchronized void tplogin(final TPLoginRequest request, HttpCallback callback) {
        setLogin(false);
        if (request == null || callback == null || TextUtils.isEmpty(request.openid) || TextUtils.isEmpty(request.secret) || TextUtils.isEmpty(request.platform)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("openid", request.openid, "platform", request.platform);
        HttpClient.post_json("https://www.account-service.example/v1.0/account/tplogin", JsonUtil.toJson(request), new JSONAdapter<LoginResponse>(application, callback) {
            @Override
            public void onError(Response<LoginResponse> response) {
                updateLocalToken(null);
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<LoginResponse> response) {
                loginSuccess(response.body());
                putPlatform(application, request.platform);
                putUsername(application, request.openid);
                putPassword(application, request.secret);
                super.onSuccess(response);
            }
        }, CacheMode.NO_CACHE);
    }

    /**
     * body must not be null. error_id 0 stores the token and sets the flag, and FORBIDDEN (11)
     * clears both. Any other value leaves the flag and the stored token as they were.
     */
    private synchronized void loginSuccess(LoginResponse body) {
        if (body.error_id == 0) {
            setLogin(true);
            updateLocalToken(body);
        } else if (body.error_id == BaseResponse.FORBIDDEN) {
            setLogin(false);
            updateLocalToken(null);
        }
    }

    /**
     * Rebuilds the shared loginResponse from preferences and returns it only when an expiry, uid
     * and access token are all present. Otherwise it returns null.
     */
    public synchronized LoginResponse getLocalLoginResponse() {
        // Clearing first keeps values from an earlier call from surviving if a read comes back
        // empty.
        loginResponse.access_token = null;
        loginResponse.uid = null;
        loginResponse.expired_at = 0;
        loginResponse.access_token = getToken(application);
        loginResponse.uid = getUidToken(application);
        loginResponse.expired_at = getLocalTokenTime();

        if (loginResponse.expired_at == 0 || TextUtils.isEmpty(loginResponse.uid) || TextUtils.isEmpty(loginResponse.access_token)) {
            return null;
        }
        // the stored token is only reused while it stays valid for more than a day
        if (getLocalTokenTime() * 1000 >= System.currentTimeMillis() + 24 * 3600 * 1000) {
            LogHelper.d("token剩余有效期大于一天");
            return loginResponse;
        } else {
            LogHelper.d("token剩余有效期小于一天");
            return null;
        }
    }

    /**
     * Answers from the local token when it still has more than a day left, and only otherwise asks
     * the server for a new one.
     */
    private synchronized void token_refresh(HttpCallback callback) {
        LoginResponse loginResponse = getLocalLoginResponse();
        // The cached path reports success without any network call and sets the flag after the
        // callback has run.
        if (loginResponse != null) {
            callback.onSuccess(loginResponse);
            setLogin(true);
            return;
        }
        setLogin(false);
        if (callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d();
        HttpClient.http_post("https://www.account-service.example/v1.0/account/refresh_token", new JSONAdapter<LoginResponse>(application, callback) {
            @Override
            public void onError(Response<LoginResponse> response) {
                updateLocalToken(null);
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<LoginResponse> response) {
                loginSuccess(response.body());
                super.onSuccess(response);
            }

            // A cache hit goes through loginSuccess too, so the token and flag are updated the
            // same way as for a network reply.
            @Override
            public void onCacheSuccess(Response<LoginResponse> response) {
                loginSuccess(response.body());
                super.onCacheSuccess(response);
            }
        }, CacheMode.NO_CACHE);
    }

    /**
     * Posts to the dtoken refresh endpoint and hands the BaseResponse to the callback. No local
     * token or flag is changed.
     */
    public synchronized void timestamp_refresh(HttpCallback callback) {
        if (callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d();
        HttpClient.http_post("https://www.account-service.example/v1.0/account/refresh_dtoken", new JSONAdapter<BaseResponse>(application,callback) {

        }, CacheMode.NO_CACHE);
    }

    /**
     * Without both the login flag and a stored token there is no server session to end, so local
     * state is cleared and an empty BaseResponse is reported at once.
     */
    public synchronized void logout(HttpCallback callback) {
        if (callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d();
        if (!isLogin(application) || !hasToken(application)) {
            logoutSuccess();
            callback.onSuccess(new BaseResponse());
            return;
        }
        HttpClient.http_post("https://www.account-service.example/v1.0/account/logout", new JSONAdapter<BaseResponse>(application, callback) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                logoutSuccess();
                super.onSuccess(response);
            }
        }, CacheMode.NO_CACHE);
    }

    /**
     * Clears the token data and login flag, empties the HTTP cache and blanks the saved platform,
     * username and password. The recent email is left as it is.
     */
    private synchronized void logoutSuccess(){
        updateLocalToken(null);
        setLogin(false);
        HttpClient.cleanCache();
        putPlatform(application, "");
        putUsername(application, "");
        putPassword(application, "");
    }

    /**
     * Fetches the account whose uid is placed in the request path, parsed as an AccountResponse.
     */
    private synchronized void get_account(String uid, HttpCallback callback) {
        if (TextUtils.isEmpty(uid) || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("uid", uid);
        HttpClient.http_get(String.format(Locale.US, "https://www.account-service.example/v1.0/account/%s", uid),
                new JSONAdapter<AccountResponse>(application, callback) {
                }, CacheMode.NO_CACHE);
    }

    /**
     * Handled like login: the reply is parsed as a LoginResponse, so a successful registration
     * also stores the token and credentials.
     */
    private synchronized void register(RegisterRequest registerRequest, HttpCallback callback) {
        if (registerRequest == null || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String registerJson = JsonUtil.toJson(registerRequest);
        LogHelper.d("username", registerRequest.username);
        HttpClient.post_json("https://www.account-service.example/v1.0/account/register", registerJson, new JSONAdapter<LoginResponse>(application, callback) {
            @Override
            public void onError(Response<LoginResponse> response) {
                updateLocalToken(null);
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<LoginResponse> response) {
                loginSuccess(response.body());
                putPlatform(application, "");
                putUsername(application, registerRequest.username);
                putPassword(application, registerRequest.password);
                super.onSuccess(response);
            }
        }, CacheMode.NO_CACHE);
    }

    /**
     * Works only after a login or registration has saved a username, because that saved name is
     * what gets sent.
     */
    public synchronized void loginInfoCheck(HttpCallback callback) {
        String email = getUsername(application);
        if (TextUtils.isEmpty(email) || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        // The body is built by string formatting, giving {"username":"<saved name>"}.
        String json = String.format(Locale.US, "{\"username\":\"%s\"}", email);
        LogHelper.d("json", json);
        HttpClient.post_json("https://www.account-service.example/v1.0/account/logininfo", json,
                new JSONAdapter<LoginInfoResponse>(application, callback) {
                    @Override
                    public void onSuccess(Response<LoginInfoResponse> response) {
                        // The saved username is put into error_msg before the callback sees the
                        // response.
                        if (response.body() != null)
                            response.body().error_msg = getUsername(application);
                        super.onSuccess(response);
                    }
                }, CacheMode.NO_CACHE);
    }

    /**
     * Asks whether the given email is registered, with the email placed in the request path.
     */
    private synchronized void userCheck(String email, HttpCallback callback) {
        if (TextUtils.isEmpty(email) || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("user", email);
        HttpClient.http_get(String.format(Locale.US, "https://www.account-service.example/v1.0/account/%s/registered", email),
                new JSONAdapter<UserCheckResponse>(application, callback) {
                }, CacheMode.NO_CACHE);
    }

    /**
     * The uid goes into the path and only request.account is serialized as the PATCH body.
     */
    private synchronized void set_account(AccountRequest request, HttpCallback callback) {
        if (request == null || callback == null || TextUtils.isEmpty(request.uid) || request.account == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String json = JsonUtil.toJson(request.account);
        LogHelper.d("json", json);
        HttpClient.patch_json(String.format(Locale.US, "https://www.account-service.example/v1.0/account/%s", request.uid),
                json, new JSONAdapter<BaseResponse>(application, callback) {
                }, CacheMode.NO_CACHE);
    }

    /**
     * Requests a verification code for the account. type is passed through as a JSON number.
     */
    public synchronized void sendCode(String account, int type, HttpCallback callback) {
        if (TextUtils.isEmpty(account) || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String json = String.format(Locale.US, "{\"to\":\"%s\", \"type\": %d}", account, type);
        LogHelper.d("json", json);
        HttpClient.post_json("https://www.account-service.example/v1.0/vcs", json, new JSONAdapter<VCSResponse>(application, callback) {

        }, CacheMode.NO_CACHE);
    }

    /**
     * The account goes into the path, while code and from make up the JSON body. All four
     * arguments are required.
     */
    public synchronized void checkCode(String account, String code, String from, HttpCallback callback) {
        if (TextUtils.isEmpty(account) || callback == null || TextUtils.isEmpty(code) || TextUtil.isEmpty(from)) {
            LogHelper.e("invalid parameter");
            return;
        }
        String json = String.format(Locale.US, "{\"vcode\":\"%s\",\"from\":\"%s\"}", code, from);
        LogHelper.d("vcode", json);
        HttpClient.post_json(String.format(Locale.US, "https://www.account-service.example/v1.0/vcs/%s", account), json, new JSONAdapter<BaseResponse>(application, callback) {


        }, CacheMode.NO_CACHE);
    }

    /**
     * Serializes the whole request as a PUT body. Unlike most handlers here, it does not take the
     * instance lock.
     */
    private void passwordFind(FindPasswordRequest request, HttpCallback callback) {
        if (request == null || callback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String json = JsonUtil.toJson(request);
        LogHelper.d("json", json);
        HttpClient.put_json("https://www.account-service.example/v1.0/account/password", json, new JSONAdapter<BaseResponse>(application, callback) {
        }, CacheMode.NO_CACHE);
    }

    /**
     * Posts the serialized feedback request, and the BaseResponse goes to the caller's callback.
     */
    public void submitFeedback(FeedbackRequest request, HttpCallback callback) {
        if (callback == null || request == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        HttpClient.post_json("https://www.account-service.example/v1.0/fbs/feedback", JsonUtil.toJson(request), new JSONAdapter<BaseResponse>(application, callback) {
        }, CacheMode.NO_CACHE);
    }

    /**
     * Reads the plain boolean flag, which is false when nothing has been stored yet.
     */
    public static boolean isLogin(Application application) {
        return SharedPreferenceUtils.getBoolean(application, "key_access_islogin", false);
    }

    /**
     * True when the decrypted access token is non-empty. The expiry is not checked here.
     */
    public static boolean hasToken(Application application) {
        return !TextUtils.isEmpty(getToken(application));
    }

    /**
     * Registers the push token with the server under the "android" platform, falling back to the
     * stored token when no new one is given.
     */
    public synchronized void sendTokenToServer(String newtoken) {
        // Only a non-empty new token replaces the stored one, so the previous token survives a
        // call without one.
        if (!TextUtil.isEmpty(newtoken)) {
            SharedPreferenceUtils.putString(application, "key_firebase_token", newtoken);
        }
        String token = TextUtil.isBlank(newtoken) ? SharedPreferenceUtils.getString(application, "key_firebase_token") : newtoken;
        HttpClient.put_json("https://www.account-service.example/v1.0/account/push_token", JsonUtil.toJson(new PushToken("android", token)),
                new JSONAdapter<BaseResponse>(application, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(BaseResponse response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                    }
                }) {

                }, CacheMode.NO_CACHE);
    }

    /**
     * A null body resets the token, uid and both expiry values to empty or zero. A non-null body
     * saves its four fields.
     */
    public synchronized void updateLocalToken(LoginResponse body) {
        if (body == null) {
            putToken(application, "");
            SharedPreferenceUtils.putLong(application, "key_access_token_time", 0L);
            putUidToken(application, "");
            SharedPreferenceUtils.putInt(application, "key_account_expired_time", 0);
            return;
        }
        // Token and uid are encrypted by their put methods, while the two expiry values are stored
        // as plain numbers.
        putToken(application, body.access_token);
        SharedPreferenceUtils.putLong(application, "key_access_token_time", body.expired_at);
        //save accountid here
        putUidToken(application, body.uid);
        //save account expired_time here
        SharedPreferenceUtils.putInt(application, "key_account_expired_time", body.account_expired_time);
    }

    /**
     * Stored expiry of the access token, which getLocalLoginResponse treats as seconds.
     */
    private synchronized long getLocalTokenTime() {
        return SharedPreferenceUtils.getLong(application, "key_access_token_time");
    }

    public synchronized void setLogin(boolean isLogin) {
        SharedPreferenceUtils.putBoolean(application, "key_access_islogin", isLogin);
    }

    /**
     * Token, access token, username and password all go through encrpt, so each is stored
     * encrypted under its own key.
     */
    public void putUidToken(Application application, String token) {
        encrpt(application, "key_access_uid_token", token);
    }

    public void putToken(Application application, String access_token) {
        encrpt(application, "key_access_token", access_token);
    }

    private void putUsername(Application application, String username) {
        encrpt(application, "key_access_username", username);
    }

    private void putPassword(Application application, String password) {
        encrpt(application, "key_access_password", password);
    }

    /**
     * The recent email uses a key that logoutSuccess does not clear.
     */
    public void putEmail(Context context, String email) {
        encrpt(context, "key_recent_email", email);
    }

    /**
     * Platform is stored plain, without encrpt.
     */
    private void putPlatform(Application application, String platform) {
        SharedPreferenceUtils.putString(application, "key_access_platform", platform);
    }

    /**
     * Turns a missing entry into an empty string, while getToken and getUsername may return null.
     */
    public String getUidToken(Application application) {
        String token = getDecrpt(application, "key_access_uid_token");
        if (token == null)
            return "";
        return token;
    }

    public static String getToken(Context context) {
        return getDecrpt(context, "key_access_token");
    }

    private String getUsername(Application application) {
        return getDecrpt(application, "key_access_username");
    }

    public String getEmail(Context context) {
        return getDecrpt(context, "key_recent_email");
    }

    public String getPlatform(Application application) {
        return SharedPreferenceUtils.getString(application, "key_access_platform");
    }

    /**
     * Empty values are stored unchanged. If encryption throws, an empty string is stored, which
     * wipes the key.
     */
    private static void encrpt(Context context, String key, String value) {
        try {
            if (!TextUtil.isEmpty(value))
                value = AES128.getInstance().encrptByCBC(value);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        SharedPreferenceUtils.putString(context, key, value);
    }

    /**
     * Returns an empty or missing entry as read. When decryption yields nothing, it returns the
     * stored string unchanged rather than failing.
     */
    private static String getDecrpt(Context context, String key) {
        String chipher = SharedPreferenceUtils.getString(context, key);
        if (TextUtil.isEmpty(chipher))
            return chipher;
        String text = AES128.getInstance().decryptByCBC(chipher);
        if (TextUtil.isEmpty(text))
            return chipher;
        return text;
    }
}
