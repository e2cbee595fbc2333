// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): a request's callback.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * onStart, then convertResponse on a worker thread, then onSuccess, onCacheSuccess or onError, then
 * onFinish. All but convertResponse run on the main looper.
 */
public abstract class AbsCallback<T> {

    /** Before the request is built: headers added here are sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    /** A status of 404 or 500 and up, a failed connection, or a convertResponse that threw. */
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            Log.w("OkGo", "request failed", response.getException());
        }
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns the HTTP response (any status but 404 and 500 and up) into the body. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
