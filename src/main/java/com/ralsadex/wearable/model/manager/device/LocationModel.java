/*
 * Wraps the service's location endpoints in one shared object: init builds it once from the
 * Application, and getInstance hands it out afterwards. Each public method checks its arguments,
 * builds a URL or JSON body and sends it through HttpClient. The reply goes to the caller's
 * HttpCallback through an adapter that also receives the stored Application. EventInterface
 * dispatches no event IDs, so callers reach these requests only by calling the public methods
 * directly.
 */
package com.ralsadex.wearable.model.manager.device;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.entity.request.device.GPSReportRequest;
import com.ralsadex.wearable.model.entity.request.device.LocationsRequest;
import com.ralsadex.wearable.model.entity.response.location.HistoryListResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationListResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationsResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;
import com.ralsadex.wearable.model.http.adapter.StringAdapter;
import com.ralsadex.wearable.model.json.JsonUtil;

import java.util.Locale;

public class LocationModel extends BaseModel {

    /**
     * Set by init and never cleared; getInstance throws until it is non-null.
     */
    public static LocationModel instance = null;

    private Application application;

    @Override
    public synchronized void EventInterface(int EventID, Object argv0, HttpCallback httpCallback) {
        super.EventInterface(EventID, argv0, httpCallback);
        // Every event ID falls through to the default branch and is only logged as an error, after
        // the base handling has run.
        switch(EventID) {
            default:
                LogHelper.e("key", EventID + "", "invalid parameter");
                break;
        }
    }

    /**
     * Later calls return the first instance and ignore their argument, so the Application kept is
     * the one passed first.
     */
    public static LocationModel init(Application application) {
        if(instance == null) {
            instance = new LocationModel(application);
        }
        return instance;
    }

    public static LocationModel getInstance() {
        if(instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        } else {
            return instance;
        }
    }

    /**
     * A null Application is logged and left unset, yet init still stores the object it returns.
     */
    private LocationModel(Application application) {
        if(application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    /**
     * POSTs the serialized request as JSON to the locations endpoint; a null request or callback
     * is logged and nothing is sent.
     */
    public void getNewLocations(LocationsRequest request, HttpCallback httpCallback) {
        if(request == null || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String devicesJson = JsonUtil.toJson(request);
        LogHelper.d("devicesJson", devicesJson);
        // The empty braces make an anonymous subclass, so the LocationListResponse type argument
        // stays recorded in its generic superclass, where it can be read at runtime.
        HttpClient.post_json("https://www.service.example/v1.0/lbs/locations", devicesJson, new JSONAdapter<LocationListResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void getNewLocation(String device_id, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(device_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("device_id", device_id);
        // For device_id d1 the GET goes to a URL ending in /lbs/d1/location.
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/lbs/%s/location", device_id);
        HttpClient.http_get(strMetaInfo, new JSONAdapter<LocationsResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void getHistoryLocations(String device_id, long start, long end, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(device_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("device_id", device_id);
        // The long bounds are formatted as plain decimals, so d1, 100 and 200 give a URL ending in
        // /lbs/d1/locations?start=100&end=200.
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/lbs/%s/locations?start=%s&end=%s", device_id, start, end);
        HttpClient.http_get(strMetaInfo, new JSONAdapter<HistoryListResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void getLocationRegeo(String lat, String lng, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("lat", lat, "lng", lng);
        // lat and lng go into the query text exactly as they were passed.
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/lbs/location/regeo?lat=%s&lng=%s", lat, lng);
        HttpClient.http_get(strMetaInfo, new JSONAdapter<LocationResponse>(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }

    public void getLocationByLBSGPS(String device_id, GPSReportRequest request, HttpCallback httpCallback) {
        if(TextUtils.isEmpty(device_id) || TextUtils.isEmpty(device_id) || httpCallback == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        String json = JsonUtil.toJson(request);
        LogHelper.d("device_id", device_id, "json", json);
        // Unlike the other requests, the reply is handled by a StringAdapter rather than by a
        // JSONAdapter typed to a response class.
        String strMetaInfo = String.format(Locale.US, "https://www.service.example/v1.0/lbs/%s", device_id);
        HttpClient.post_json(strMetaInfo, json, new StringAdapter(application, httpCallback) {
            }, CacheMode.NO_CACHE);
    }
}
