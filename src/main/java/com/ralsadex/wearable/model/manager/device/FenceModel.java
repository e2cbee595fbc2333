/*
 * Reads and edits geofences through the watch cloud URL /v1.0/fence/{id}, where the HTTP method
 * picks the action: GET lists a device's fences, POST adds one to a device, PUT updates one and
 * DELETE removes one by fence id. Only the listing is reachable through EventInterface, by request
 * code with a String device id; the other calls are made directly. Each call checks its inputs,
 * logs and returns early on a gap, and passes HttpClient a typed JSONAdapter with the caller's
 * callback, without caching. init must run before getInstance.
 */
package com.ralsadex.wearable.model.manager.device;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.fence.FencesRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.fence.FenceListResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;

import java.util.Locale;

public class FenceModel extends BaseModel {
    /**
     * Context passed to every JSONAdapter; null if the constructor received null.
     */
    private Application application;

    /**
     * Handles a single request code, whose payload must be a String device id; any other code is
     * logged and nothing is sent.
     */
    @Override
    public synchronized void EventInterface(int requestCode, Object object, HttpCallback httpCallBack) {
        super.EventInterface(requestCode, object, httpCallBack);
        switch (requestCode) {
            case 10547209:
                String deviceId = (String) object;
                getFences(deviceId, httpCallBack);
                break;
            default:
                LogHelper.e("key", requestCode + "", "invalid parameter");
                break;
        }
    }

    public static FenceModel instance;

    /**
     * Creates the shared instance once; getInstance throws UnsupportedOperationException until
     * this has run.
     */
    public static FenceModel init(Application application) {
        if (instance == null) {
            instance = new FenceModel(application);
        }
        return instance;
    }

    public static FenceModel getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    private FenceModel(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * Get the fence vertex of the device
     *
     * @param deviceId
     */
    public void getFences(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // Here the path id is a device id, and the reply is parsed as a FenceListResponse.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/fence/%s", deviceId);
        HttpClient.http_get(api, new JSONAdapter<FenceListResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Update the fence vertex of the device
     *
     * @param fencesRequest
     */
    public void updateFence(String fence_id, FencesRequest fencesRequest, HttpCallback httpCallback) {
        if (fencesRequest == null || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // The whole FencesRequest becomes the body; the fence id only selects the URL, so "f7"
        // targets /fence/f7.
        String json = JsonUtil.toJson(fencesRequest);
        LogHelper.d("fence_id", fence_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/fence/%s", fence_id);
        HttpClient.put_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /* Add a fence of the device
     *
     * @param fencesRequest
     */
    public void addFence(String deviceId, FencesRequest fencesRequest, HttpCallback httpCallback) {
        if (fencesRequest == null || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // Same URL shape as updateFence, but the path carries a device id and POST adds rather
        // than replaces.
        String json = JsonUtil.toJson(fencesRequest);
        LogHelper.d("device_id", deviceId, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/fence/%s", deviceId);
        HttpClient.post_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Delete a fence by fence_id
     *
     * @param fence_id
     */
    public void deleteFence(String fence_id, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(fence_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("fence_id", fence_id);
        // No body is sent; the fence id in the path is the only input.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/fence/%s", fence_id);
        HttpClient.http_delete(api, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }
}
