/*
 * Fetches device locations from the server, keeps each device's latest fix and the last requested
 * day of history, and posts every result on CallBus under string keys. init must run before
 * getInstance, and init also initializes LocationModel so that the request methods can call
 * LocationModel.getInstance(). Most public requests check the network and login through
 * PresenterManager first, then pass an HttpCallback to LocationModel or DeviceModel. The callbacks
 * feed the private success handlers, which change mapNewLocationEntity and locationHistoryList
 * while holding the instance lock that the public methods also take.
 */
package com.ralsadex.wearable.presenter.device;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.device.GPSReportRequest;
import com.ralsadex.wearable.model.entity.request.device.LocationsRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.location.HistoryListResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationListResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationsResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.device.DeviceModel;
import com.ralsadex.wearable.model.manager.device.LocationModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.LocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc ：视图接口定位逻辑控制层
 */
public class LocationPresenter extends BasePresenter {
    /**
     * Set once by init; until then getInstance throws.
     */
    public static LocationPresenter instance;
    private Application application;
    /**
     * Latest known fix per device id. getNewLocationSuccess replaces an entry outright, while the
     * history handler only adds a missing entry or moves an existing one forward in time.
     */
    public Map<String, LocationEntity> mapNewLocationEntity;
    /**
     * Holds only the points of the most recent history response. The same list object is cleared
     * and refilled each time and is posted by reference, so listeners keeping it will see later
     * refills.
     */
    public List<LocationEntity> locationHistoryList;

    /**
     * With a null application the constructor returns before creating the collections or calling
     * LocationModel.init, so those stay unset.
     */
    private LocationPresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (mapNewLocationEntity == null) {
            mapNewLocationEntity = new HashMap<>();
        }
        if (locationHistoryList == null) {
            locationHistoryList = new ArrayList<>();
        }

        this.application = application;
        // LocationModel needs its own init before any request method here calls
        // LocationModel.getInstance().
        LocationModel.init(application);
    }

    /**
     * Double-checked creation under the class lock. After the first call the application argument
     * is ignored and the existing instance is returned.
     */
    public static LocationPresenter init(Application application) {
        if (instance == null) {
            synchronized (LocationPresenter.class) {
                if (instance == null) {
                    instance = new LocationPresenter(application);
                }
            }
        }
        return instance;
    }

    /**
     * Throws UnsupportedOperationException instead of creating an instance, because an instance
     * cannot be built without an Application.
     */
    public synchronized static LocationPresenter getInstance() {
        if (instance == null) {
            synchronized (LocationPresenter.class) {
                if (instance == null) {
                    throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... args) {
        super.EventInterface(key, args);
        LogHelper.e("key", key + "", "invalid parameter");
    }

    /**
     * Sends one request covering every given device, with one DeviceIDLocationRequest per entity.
     * An empty list still sends a request with an empty locations list. Only onSuccess is
     * overridden, so a failed call changes no cached state here.
     */
    public synchronized void getNewLocations(List<DeviceEntity> deviceEntityList) {
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        LocationsRequest request = new LocationsRequest();
        request.locations = new ArrayList<>();
        for (DeviceEntity deviceEntity : deviceEntityList) {
            LocationsRequest.DeviceIDLocationRequest locationRequest = new LocationsRequest.DeviceIDLocationRequest();
            locationRequest.device_id = deviceEntity.device_id;
            request.locations.add(locationRequest);
        }
        LocationModel.getInstance().getNewLocations(request, new HttpCallback<LocationListResponse>() {
            @Override
            public void onSuccess(LocationListResponse response) {
                super.onSuccess(response);
                getNewLocationsSuccess(response);
            }
        });
    }

    public synchronized void getHistoryLocations(String deviceID, long time) {
        // end of the day: start time + 24h - 1s
        long finishtime = time + 86399L;
        if (TextUtils.isEmpty(deviceID)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.w("device_id", deviceID);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        // The callback is built with true and also overrides onCacheSuccess, so cached and network
        // results both reach getHisLocationsSuccess. The handler is keyed by the device_id in the
        // response, not by the deviceID argument. Example: time 1000 asks for the range 1000 to
        // 87399.
        LocationModel.getInstance().getHistoryLocations(deviceID, time, finishtime, new HttpCallback<HistoryListResponse>(true) {
            @Override
            public void onSuccess(HistoryListResponse response) {
                super.onSuccess(response);
                getHisLocationsSuccess(response.device_id, response);
            }

            @Override
            public void onCacheSuccess(HistoryListResponse response) {
                super.onCacheSuccess(response);
                getHisLocationsSuccess(response.device_id, response);
            }
        });
    }

    /**
     * Both success and error are posted under the same key with the raw response, so listeners
     * must check the response to tell them apart.
     */
    public synchronized void sendNoticeToDeviceReportLocation(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("device_id", deviceID);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        DeviceModel.getInstance().sendNotice(deviceID, 1, null, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("bus_post_device_notify", response);
            }

            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("bus_post_device_notify", response);
            }
        });
    }

    /**
     * Besides the network check, the device must already be present in DevicePresenter's
     * mapDeviceEntity; otherwise the call is logged and dropped. Cached and network results both
     * update the latest-fix map.
     */
    public synchronized void getNewLocation(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceID) == null) {
            LogHelper.e("device_id is notfound", deviceID);
            return;
        }
        LocationModel.getInstance().getNewLocation(deviceID, new HttpCallback<LocationsResponse>() {
            @Override
            public void onCacheSuccess(LocationsResponse response) {
                super.onCacheSuccess(response);
                getNewLocationSuccess(response);
            }

            @Override
            public void onSuccess(LocationsResponse response) {
                super.onSuccess(response);
                getNewLocationSuccess(response);
            }
        });
    }

    /**
     * Performs no argument or network check and does not touch the location cache. Both outcomes
     * are posted under "bus_get_location_by_lbs".
     */
    public synchronized void getLocationByLBSGPS(String deviceID, GPSReportRequest request) {
        LocationModel.getInstance().getLocationByLBSGPS(deviceID, request, new HttpCallback<LocationsResponse>() {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("bus_get_location_by_lbs", response);
            }

            @Override
            public void onSuccess(LocationsResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("bus_get_location_by_lbs", response);
            }
        });
    }


    /**
     * The local entity is read from the map once, before the loop. If it was null, every point
     * overwrites the map entry, so the entry ends as the last point in response order: times 10,
     * 30, 20 leave 20. If it existed at time 15, only newer points are copied into it, so it
     * advances to 30. Its device_id is never changed. A null or empty response still clears the
     * history list and posts the empty event.
     */
    private synchronized void getHisLocationsSuccess(String deviceId, HistoryListResponse response) {
        locationHistoryList.clear();
        if (response != null && response.locations != null && response.locations.size() >= 1) {
            LocationEntity entity = mapNewLocationEntity.get(deviceId);
            for (LocationResponse locationResponse : response.locations) {
                LocationEntity locationEntity = new LocationEntity(deviceId, locationResponse);
                locationHistoryList.add(locationEntity);
                if (entity == null) {
                    mapNewLocationEntity.put(deviceId, new LocationEntity(deviceId, locationResponse));
                    continue;
                }
                if (entity.time < locationResponse.time) {
                    entity.time = locationResponse.time;
                    entity.type = locationResponse.type;
                    entity.accuracy = locationResponse.accuracy;
                    entity.addr = locationResponse.addr;
                    entity.lat = locationResponse.lat;
                    entity.lng = locationResponse.lng;
                }
            }
            // Listeners receive the raw response, the device id and the shared history list.
            CallBus.getInstance().post("callbus_history_location", response, deviceId, locationHistoryList);
        } else {
            CallBus.getInstance().post("callbus_history_location_empty", response);
        }
    }

    /**
     * Package-private and final. Ignores a null or empty response and sends each item through the
     * single-device handler.
     */
    final synchronized void getNewLocationsSuccess(LocationListResponse response) {
        if (response == null || response.locations == null || response.locations.size() < 1) {
            return;
        }
        for (LocationsResponse locationsResponse : response.locations) {
            getNewLocationSuccess(locationsResponse);
        }
    }

    private synchronized void getNewLocationSuccess(LocationsResponse response) {
        if (response == null || TextUtils.isEmpty(response.device_id) || response.location == null) {
            return;
        }
        // Unlike the history handler, this replaces the cached entry without comparing times, so
        // an older fix can replace a newer one.
        mapNewLocationEntity.put(response.device_id, new LocationEntity(response.device_id, response.location));
        CallBus.getInstance().post("callbus_new_location_change", response);
    }

    /**
     * No checks are made and no state is cached. Success and error are both posted under
     * "bus_location_regeo".
     */
    public synchronized void getLocationRegeo(String lat, String lng) {
        LocationModel.getInstance().getLocationRegeo(lat, lng, new HttpCallback<LocationResponse>() {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("bus_location_regeo", response);
            }

            @Override
            public void onSuccess(LocationResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("bus_location_regeo", response);
            }
        });
    }
}
