/*
 * Bridges OkGo request lifecycle events to the app's HttpCallback and stamps each outgoing request
 * with auth and locale headers. onStart builds a signed token from account data and native
 * encryption info, sets the headers, then reports the URL through onBefore. Progress, success,
 * cache and finish events are forwarded only when a callback is set. onError turns any failure
 * into a BaseResponse carrying the HTTP status code. Subclasses supply the body conversion.
 */
package com.ralsadex.wearable.model.http.adapter;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralsadex.token.ndk.JniTokenUtils;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.json.JsonUtil;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.util.LanguageUtil;
import com.example.commondataprivacy.utils.MathUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public abstract class BaseAdapter<T> extends AbsCallback<T> {

    /**
     * Only read in onStart to look up the account tokens.
     */
    private Application application;

    /**
     * May be null; every forwarding method checks it first.
     */
    public HttpCallback callback;

    public BaseAdapter(Application app, HttpCallback cb) {
        this.callback = cb;
        this.application = app;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        LogHelper.v();
        // If the encoding fails, this fresh info is still used and its fields are appended as they
        // stand.
        JniTokenUtils.EncryptInfo info = JniTokenUtils.newEncryptInfo();
        try {
            JniTokenUtils.getEncryptInfo(AccountModel.getInstance().getUidToken(application).getBytes("UTF-8"), info);
        } catch (UnsupportedEncodingException e) {
            LogHelper.e();
        }

        // Produces "<token>; sign=<random>; timestamp=<timestamp>; newtoken=<encryptkey>".
        String token = AccountModel.getToken(application);
        token += "; sign=" + info.random;
        token += "; timestamp=" + info.timestamp;
        token += "; newtoken=" + info.encryptkey;

        Locale locale = LanguageUtil.getLocale();
        // The decoded prefix is placed ahead of the token in the Authorization header.
        String u1 = MathUtil.hexStrToStr("6c667a3e7746585b62714671583650667b7b46743654763535794263446a7a3a2e6273444b7b3866704d4b676b62643369327335574731");
        String UserAgent = u1 + "; token=" + token;
        String language = null;
        // Spanish (US) is sent as the Latin American tag "es-419"; other locales become
        // language-country, such as "fr-FR".
        if (locale.toString().equalsIgnoreCase("es_US")) {
            language = "es-419";
        } else {
            language = locale.getLanguage() + "-" + locale.getCountry();
        }
        // Albanian (Albania) is reduced to the bare language tag.
        if (language.equalsIgnoreCase("sq-AL")) {
            language = "sq";
        }
        // The User-Agent header carries the device maker and model; the token string goes in
        // Authorization.
        request.headers("Content-Type", "application/json; charset=utf-8")
                .headers("Accept-Language", language)
                .headers("User-Agent", Build.MANUFACTURER + "-" + Build.MODEL)
                .headers("Authorization", UserAgent);
        if (callback != null) {
            callback.onBefore(request.getUrl());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LogHelper.v();
        if (callback != null) {
            callback.onAfter();
        }
    }

    @Override
    public void uploadProgress(Progress progress) {
        super.uploadProgress(progress);
        if (callback != null) {
            callback.upProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        if (callback != null) {
            callback.downloadProgress(progress.currentSize, progress.totalSize, progress.fraction, progress.speed);
        }
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (callback != null) {
            callback.onSuccess(response.body());
        }
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
        super.onCacheSuccess(response);
        if (callback != null) {
            callback.onCacheSuccess(response.body());
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (callback == null) {
            return;
        }
        // With no raw response there is no status to report, so a timeout response is sent and
        // responseCode is left unset.
        if (response == null || response.getRawResponse() == null) {
            callback.onError(new BaseResponse(BaseResponse.NETWORK_TIMEOUT));
            return;
        }

        BaseResponse data = null;
        int code;
        try {
            String json = new StringConvert().convertResponse(response.getRawResponse());
            LogHelper.e("code", response.getRawResponse().code() + ",json", json);
            // Bodies of three characters or fewer, such as "{}", count as HTTP errors instead of
            // being parsed.
            if (!TextUtils.isEmpty(json) && json.length() > 3) {
                data = JsonUtil.fromJson(json, BaseResponse.class);
            } else {
                data = new BaseResponse(BaseResponse.HTTP_ERROR);
            }
            code = response.getRawResponse().code();
        } catch (Throwable e) {
            e.printStackTrace();
            data = new BaseResponse(BaseResponse.HTTP_ERROR);
            code = response.getRawResponse().code();
        } finally {
            // This also covers JsonUtil returning null, so data is never null below.
            if (data == null) {
                data = new BaseResponse(BaseResponse.HTTP_ERROR);
                code = response.getRawResponse().code();
            }
        }
        // The status code, such as 401, overrides whatever the parsed body held.
        data.responseCode = code;
        callback.onError(data);
    }
}
