/*
 * Lists and removes a device's friends through the watch cloud API. Listing is private and reached
 * through EventInterface with a String device id; deletion is called directly with the device id
 * and the friend's uid. Both check their inputs, log and return without a request on a gap, and
 * pass HttpClient a typed JSONAdapter with the caller's callback, without caching. init must run
 * before getInstance.
 */
package com.ralsadex.wearable.model.manager.device;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.friend.FriendListResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

import java.util.Locale;

public class FriendModel extends BaseModel {
    private Application application;

    /**
     * Handles one request code, casting the payload to a device id; any other code is only logged.
     */
    @Override
    public synchronized void EventInterface(int requestCode, Object object, HttpCallback httpCallBack) {
        super.EventInterface(requestCode, object, httpCallBack);
        switch (requestCode) {
            case 10547207:
                String deviceId = (String) object;
                getFriends(deviceId, httpCallBack);
                break;
            default:
                LogHelper.e("key", requestCode + "", "invalid parameter");
                break;
        }
    }

    public static FriendModel instance;

    /**
     * Builds the shared instance on the first call only; getInstance throws until then.
     */
    public static FriendModel init(Application application) {
        if (instance == null) {
            instance = new FriendModel(application);
        }
        return instance;
    }

    public static FriendModel getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    private FriendModel(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * Get the friends of the device
     *
     * @param deviceId
     */
    private void getFriends(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // GET on the plural /friends returns the list, while deleteFriend targets the singular
        // /friend/{uid}.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/friends", deviceId);
        HttpClient.http_get(api, new JSONAdapter<FriendListResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * delete friend from the device
     *
     * @param deviceId
     * @param uid
     */
    public void deleteFriend(final String deviceId, String uid, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(uid) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // Device "d1" and uid "u2" give .../device/d1/friend/u2; only the device id is logged.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/friend/%s", deviceId, uid);
        HttpClient.http_delete(api, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }
}
