/*
 * Wraps the watch cloud's device endpoints: listing and fetching devices, adding, renaming and
 * deleting one, reading and writing settings, battery level, bind status, admin changes, notices,
 * group joins, properties and the time zone list. EventInterface maps request codes to the private
 * calls and to some public ones, casting the payload to a String device id or to the matching
 * request object; the other public methods are called directly. Each call validates its input,
 * logs and returns early on a gap, builds a URL from the device id on a v1.0 or v1.1 path, and
 * passes HttpClient a JSONAdapter typed to the expected response together with the caller's
 * callback. Only the time zone request may fall back to a cache. init must run before getInstance.
 */
package com.ralsadex.wearable.model.manager.device;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.device.AddDeviceRequest;
import com.ralsadex.wearable.model.entity.request.device.JoinDeviceGroupRequest;
import com.ralsadex.wearable.model.entity.request.device.SetDeviceRequest;
import com.ralsadex.wearable.model.entity.request.device.SettingsRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.BindCheckResponse;
import com.ralsadex.wearable.model.entity.response.device.DeviceListResponse;
import com.ralsadex.wearable.model.entity.response.device.DevicesResponse;
import com.ralsadex.wearable.model.entity.response.device.PowerResponse;
import com.ralsadex.wearable.model.entity.response.device.PropertiesResponse;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.model.entity.response.device.TimeZoneRespons;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceModel extends BaseModel {
    /**
     * Context passed to every JSONAdapter; null if the constructor received null.
     */
    private Application application;

    /**
     * Calls the base handler before dispatching. Codes 655361 and 10547204 are accepted but do
     * nothing here. String payloads carry a device id, and the other payloads must be the matching
     * request class or the cast throws ClassCastException. An unknown code is only logged.
     */
    @Override
    public synchronized void EventInterface(int requestCode, Object object, HttpCallback httpCallBack) {
        super.EventInterface(requestCode, object, httpCallBack);
        switch (requestCode) {
            case 655361:
            case 10547204:
                // handled elsewhere
                break;
            case 10547202:
                String deviceId = (String) object;
                getDevice(deviceId, httpCallBack);
                break;
            case 10547201:
                getDeviceList(httpCallBack);
                break;
            case 10485763:
                SettingsRequest settingsRequest = (SettingsRequest) object;
                updateSettings(settingsRequest, httpCallBack);
                break;
            case 10547203:
                String gdeviceId = (String) object;
                getSettings(gdeviceId, httpCallBack);
                break;
            case 10547208:
                String pdeviceId = (String) object;
                getPower(pdeviceId, httpCallBack);
                break;
            case 10485762:
                SetDeviceRequest setDeviceRequest = (SetDeviceRequest) object;
                setDevice(setDeviceRequest, httpCallBack);
                break;
            case 10526722:
                AddDeviceRequest addDeviceRequest = (AddDeviceRequest) object;
                addDevice(addDeviceRequest, httpCallBack);
                break;
            case 10547205:
                String bdeviceId = (String) object;
                devicebindCheck(bdeviceId, httpCallBack);

                break;
            case 10514434:
                String ddeviceId = (String) object;
                deleteDevice(ddeviceId, httpCallBack);
                break;
            case 10547216:
                getTimeZone(httpCallBack);
                break;

            default:
                LogHelper.e("key", requestCode + "", "invalid parameter");
                break;
        }
    }

    /**
     * Shared instance, null until init runs.
     */
    public static DeviceModel instance;

    /**
     * Builds the instance on the first call only; later arguments are ignored.
     */
    public static DeviceModel init(Application application) {
        if (instance == null) {
            instance = new DeviceModel(application);
        }
        return instance;
    }

    /**
     * Throws UnsupportedOperationException if init has not been called.
     */
    public static DeviceModel getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }
        return instance;
    }

    private DeviceModel(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * Get the list of all devices
     */
    private void getDeviceList(HttpCallback httpCallback) {
        if (httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d();
        // The map becomes query parameters, here pid=0, on the v1.1 devices list path.
        Map<String, String> map = new HashMap<>();
        map.put("pid", "0");
        HttpClient.http_get("https://www.watch-cloud.example/v1.1/device/devices", map,
                new JSONAdapter<DeviceListResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Get a specific device by device_id
     *
     * @param device_id
     */
    private void getDevice(String device_id, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(device_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", device_id);
        // Reads from the v1.1 device URL, which setDevice writes with PUT and deleteDevice removes
        // with DELETE; addDevice posts to the v1.0 form instead.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.1/device/%s", device_id);
        HttpClient.http_get(api, new JSONAdapter<DevicesResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Update the device settings
     *
     * @param settingsRequest
     */
    public void updateSettings(SettingsRequest settingsRequest, HttpCallback httpCallback) {
        if (settingsRequest == null || settingsRequest.settingRequest == null
                || TextUtils.isEmpty(settingsRequest.device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        // The nested settingRequest is the body. The same /settings URL serves getSettings by GET
        // and this update by PUT.
        String json = JsonUtil.toJson(settingsRequest.settingRequest);
        LogHelper.d("device_id", settingsRequest.device_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/settings",
                settingsRequest.device_id);
        HttpClient.put_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Get the device settings
     *
     * @param deviceId
     */
    private void getSettings(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/settings", deviceId);
        HttpClient.http_get(api, new JSONAdapter<SettingsResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Set a specific device as administrator
     *
     * @param deviceId
     * @param uid
     */
    public void setDeviceAdmin(String deviceId, final String uid, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        // Builds the body by hand: uid "u1" gives {"uid":"u1"}, sent by PUT to /admin.
        final String json = String.format(Locale.US, "{\"uid\":\"%s\"}", uid);
        LogHelper.d("device_id", deviceId);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/admin", deviceId);
        HttpClient.put_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Send a notice to the device
     *
     * @param code
     * @param deviceId
     * @param value
     */
    public void sendNotice(String deviceId, int code, String value, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // value is inserted without quotes, so it must already be a JSON literal: code 3 with
        // value "1" gives {"code":3,"value":1}, a string needs its own quotes, and a null value
        // yields the literal null.
        String json = String.format(Locale.US, "{\"code\":%1$s,\"value\":%2$s}", code, value);
        LogHelper.d("device_id", deviceId, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/notify", deviceId);
        HttpClient.post_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Get the specified device's electricity
     *
     * @param deviceId
     */

    public void getPower(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // The battery reading comes back as a PowerResponse from the /power/ path of the device.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/power/", deviceId);
        HttpClient.http_get(api, new JSONAdapter<PowerResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Add a specific device to the current user's system
     *
     * @param addRequest
     */
    private void addDevice(final AddDeviceRequest addRequest, HttpCallback httpCallback) {
        if (addRequest == null || httpCallback == null
                || addRequest.device == null
                || TextUtils.isEmpty(addRequest.device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        // Only the nested device object is serialized; the id goes in the path, and a POST to the
        // v1.0 device URL adds it.
        String json = JsonUtil.toJson(addRequest.device);
        LogHelper.d("device_id", addRequest.device_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s", addRequest.device_id);
        HttpClient.post_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Modify a specific device of the current user system Device basic information (name)
     *
     * @param deviceRequest
     */
    private void setDevice(final SetDeviceRequest deviceRequest, HttpCallback httpCallback) {
        // The nickname check reads through deviceRequest.device.user, so device and user must be
        // non-null; an empty nickname stops the request before anything is sent.
        if (deviceRequest == null
                || TextUtils.isEmpty(deviceRequest.device_id)
                || deviceRequest.deviceRequest == null
                || TextUtils.isEmpty(deviceRequest.deviceRequest.device.user.nickname)) {
            LogHelper.e("invalid parameter");
            return;
        }

        // The whole inner deviceRequest, not just the nickname, is the body of the PUT.
        String json = JsonUtil.toJson(deviceRequest.deviceRequest);
        LogHelper.d("device_id", deviceRequest.device_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.1/device/%s", deviceRequest.device_id);
        HttpClient.put_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Check whether the device is bound
     *
     * @param deviceId
     */
    private void devicebindCheck(final String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // A GET on /bind returns a BindCheckResponse for that device id.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/bind", deviceId);
        HttpClient.http_get(api, new JSONAdapter<BindCheckResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Join the device group
     *
     * @param joinDevice
     */
    public void joinDeviceGroup(JoinDeviceGroupRequest joinDevice, HttpCallback httpCallback) {
        if (joinDevice == null || joinDevice.joinGroup == null
                || TextUtils.isEmpty(joinDevice.device_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // The nested joinGroup object is the body, posted to /join under the device id.
        String json = JsonUtil.toJson(joinDevice.joinGroup);
        LogHelper.d("device_id", joinDevice.device_id, "json", json);
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/join", joinDevice.device_id);
        HttpClient.post_json(api, json, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Delete a specific device of the current user's system
     *
     * @param deviceId
     */
    private void deleteDevice(final String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", deviceId);
        // No body is sent; the device id in the path names what is removed.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.1/device/%s", deviceId);
        HttpClient.http_delete(api, new JSONAdapter<BaseResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }

    /**
     * Gets the time zone
     */

    private void getTimeZone(HttpCallback httpCallback) {
        if (httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        // With no arguments, String.format returns the URL unchanged. REQUEST_FAILED_READ_CACHE
        // makes OkGo serve a cached copy when the network request fails, the only request here not
        // set to NO_CACHE, and the anonymous adapter keeps the List<TimeZoneRespons> type.
        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/timezones");
        HttpClient.http_get(api, new JSONAdapter<List<TimeZoneRespons>>(application, httpCallback) {}, CacheMode.REQUEST_FAILED_READ_CACHE);
    }

    /**
     * Reached only by a direct call; GETs the device's properties as a PropertiesResponse and,
     * unlike most calls here, logs nothing before sending.
     */
    public void getProperties(String deviceId, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(deviceId) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        String api = String.format(Locale.US, "https://www.watch-cloud.example/v1.0/device/%s/properties", deviceId);
        HttpClient.http_get(api, new JSONAdapter<PropertiesResponse>(application, httpCallback) {}, CacheMode.NO_CACHE);
    }
}
