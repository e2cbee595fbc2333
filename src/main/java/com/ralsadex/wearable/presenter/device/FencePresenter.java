/*
 * Keeps an in-memory list of each device's geofences and sends add, update and delete requests to
 * FenceModel. init builds the one instance from the Application and must run before getInstance,
 * which otherwise throws. Every write posts its response on its own CallBus topic and, when
 * error_id is 0, calls getFences. The result of that fetch rebuilds the device's entry in
 * mapFenceEntity and posts callbus_device_fence_list_change. A missing or empty fence list removes
 * the device's entry rather than storing an empty one.
 */
package com.ralsadex.wearable.presenter.device;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.fence.FenceRequest;
import com.ralsadex.wearable.model.entity.request.fence.FencesRequest;
import com.ralsadex.wearable.model.entity.request.fence.LocationRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.fence.FenceListResponse;
import com.ralsadex.wearable.model.entity.response.fence.FenceResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.device.FenceModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.entity.device.FenceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FencePresenter extends BasePresenter {


    /**
     * Assigned once by init; getInstance returns it or throws.
     */
    public static FencePresenter instance;
    /**
     * Keyed by device id; each successful fetch replaces the device's list, and an empty one
     * removes it.
     */
    public Map<String, List<FenceEntity>> mapFenceEntity;
    private Application application;

    /**
     * After the first call, later calls return the existing instance and ignore their argument.
     */
    public static FencePresenter init(Application application) {
        if (instance == null) {
            synchronized (FencePresenter.class) {
                if (instance == null) {
                    instance = new FencePresenter(application);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... params) {
        super.EventInterface(key, params);
        switch (key) {

            default:
                LogHelper.e("key", key + "", "invalid parameter");
                break;
        }
    }

    /**
     * Throws UnsupportedOperationException until init has created the instance.
     */
    public synchronized static FencePresenter getInstance() {
        if (instance == null) {
            synchronized (FencePresenter.class) {//保证异步处理安全操作
                if (instance == null) {
                    throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
                }
            }
        }
        return instance;

    }

    /**
     * With a null application the map stays null and FenceModel.init is not called.
     */
    private FencePresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (mapFenceEntity == null) {
            mapFenceEntity = new HashMap<>();
        }
        this.application = application;
        FenceModel.init(application);
    }


    /**
     * Cached and fresh responses both go to getFencesSuccess, so the last one handled decides the
     * stored list.
     */
    public synchronized void getFences(final String device_id) {

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;


        FenceModel.getInstance().getFences(device_id, new HttpCallback<FenceListResponse>() {
            @Override
            public void onCacheSuccess(FenceListResponse response) {
                super.onCacheSuccess(response);
                getFencesSuccess(device_id, response);
            }

            @Override
            public void onSuccess(FenceListResponse response) {
                super.onSuccess(response);
                getFencesSuccess(device_id, response);
            }
        });


    }

    /**
     * The fence is addressed by fence_id alone; device_id is needed only to re-fetch the list
     * afterwards.
     */
    public synchronized void updateFence(String device_id, String fence_id, String name, double latitude, double longitude, String address, double radius, boolean is_active) {

        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(name) || TextUtils.isEmpty(fence_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        // Nests the location inside the fence inside the wrapper; addFence builds the same shape.
        // Coordinates and radius are not range-checked here.
        FencesRequest request = new FencesRequest(new FenceRequest(name, radius, is_active, new LocationRequest(latitude, longitude, address)));
        FenceModel.getInstance().updateFence(fence_id, request, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_fence_update_code", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_fence_update_code", response);
                // Re-fetches only on error_id 0, so a failed update leaves the cached list as it
                // was.
                if (response != null && response.error_id == 0)
                    getFences(device_id);
            }
        });

    }

    /**
     * No fence id is supplied, and the new fence is attached through device_id.
     */
    public synchronized void addFence(String device_id, String name, double latitude, double longitude, String address, double radius, boolean is_active) {
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(name)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;
        FencesRequest request = new FencesRequest(new FenceRequest(name, radius, is_active, new LocationRequest(latitude, longitude, address)));
        FenceModel.getInstance().addFence(device_id, request, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_fence_add_code", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_fence_add_code", response);
                if (response != null && response.error_id == 0)
                    getFences(device_id);
            }
        });
    }

    /**
     * uid is sent to FenceModel as the id of the fence to delete, while device_id is used only for
     * the follow-up fetch.
     */
    public synchronized void deleteFence(String device_id, String uid) {

        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        FenceModel.getInstance().deleteFence(uid, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_fence_delete_code", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_fence_delete_code", response);
                // The list changes only through this re-fetch, not by removing the entry locally.
                if (response != null && response.error_id == 0)
                    getFences(device_id);
            }
        });
    }

    /**
     * Any null, empty or id-less case clears the device's entry and still posts the change event.
     */
    private synchronized void getFencesSuccess(String device_id, FenceListResponse response) {
        if (response == null || response.fences == null || response.fences.size() < 1 || TextUtils.isEmpty(device_id)) {
            removeFriendEntityArrayList(device_id);
            return;
        }

        List<FenceEntity> array = new ArrayList<>();

        for (FenceResponse temp : response.fences) {
            // Each entity is tagged with the device id it was fetched for.
            array.add(new FenceEntity(device_id, temp));
        }
        mapFenceEntity.put(device_id, array);
        // The payload is null; listeners are expected to read mapFenceEntity again.
        CallBus.getInstance().post("callbus_device_fence_list_change", null);
    }


    /**
     * Removes the device's fence list and notifies the same topic as a successful fetch.
     */
    private synchronized void removeFriendEntityArrayList(String device_id) {
        LogHelper.d("device_id", device_id);
        mapFenceEntity.remove(device_id);
        CallBus.getInstance().post("callbus_device_fence_list_change", null);
    }


}
