/*
 * Base callback with per-request hooks. When showDialog is set, onBefore and onAfter post loading
 * start and finish events on CallBus, so both must be called for the spinner to close. onError
 * logs the server error and, on forbidden or token errors, cancels every pending request. It then
 * stamps the response with this callback's uuid and posts it as an http error event. The other
 * hooks are empty and exist to be overridden.
 */
package com.ralsadex.wearable.model.http;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;

/**
 * 自定义的http的callback
 */

public abstract class HttpCallback<T> {


    /**
     * 是否显示旋转的进度条
     */
    private boolean showDialog = false;

    /**
     * Set only by the String constructor and null otherwise; the boolean and String constructors
     * are separate, so one instance cannot both show the dialog and carry a uuid.
     */
    private String uuid;

    public HttpCallback() {
    }

    public HttpCallback(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public HttpCallback(String uuid) {
        this.uuid = uuid;
    }

    public void onBefore(String url) {
        if (showDialog) {
            CallBus.getInstance().post("bus_network_loading_start", null);
        }
    }

    public void onSuccess(T t) {

    }

    public void onCacheSuccess(T t) {

    }

    public void onError(BaseResponse response) {
        // A null response returns before any logging or posting, so no error event is sent.
        if (null == response) {
            return;
        }

        LogHelper.e("error_id", "" + response.error_id, "error_msg", response.error_msg, "error_field", response.error_field);

        // FORBIDDEN (11) also marks the account as logged out before cancelling; TOKEN_ERROR (13)
        // only cancels.
        if (response.error_id == BaseResponse.FORBIDDEN) {
            AccountModel.getInstance().setLogin(false);
            HttpClient.cancelAll();
        }

        if (response.error_id == BaseResponse.TOKEN_ERROR) {
            HttpClient.cancelAll();
        }
        // Overwrites the uuid on the response, so error listeners can match the error to this
        // callback.
        response.uuid = uuid;
        CallBus.getInstance().post("callbus_http_error", response);
    }

    public void onAfter() {
        if (showDialog) {
            CallBus.getInstance().post("bus_network_loading_finish", null);
        }
    }

    public void downloadProgress(long cur, long total, float progress, long networkSpeed) {
    }

    public void upProgress(long cur, long total, float progress, long networkSpeed) {
    }

}
