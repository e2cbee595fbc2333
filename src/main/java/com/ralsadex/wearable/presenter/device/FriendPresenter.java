/*
 * Keeps an in-memory friend list for each device, downloads friend profile images, and sends
 * friend deletion to FriendModel. init must create the single instance from the Application before
 * getInstance, which otherwise throws. getFriends, called directly or through EventInterface,
 * passes both cached and fresh responses to getFriendsSuccess. That method rebuilds
 * mapFriendEntity and starts a FileModel download for each friend that has a profile.
 * updateFriendArrayList writes each downloaded File's path into the matching entries, and
 * deleteFriend posts its result on CallBus and re-fetches on error_id 0.
 */
package com.ralsadex.wearable.presenter.device;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.friend.FriendListResponse;
import com.ralsadex.wearable.model.entity.response.friend.FriendResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.device.FriendModel;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.entity.device.FriendEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendPresenter extends BasePresenter {


    public static FriendPresenter instance;
    /**
     * Keyed by device id. Lists are replaced on each fetch and changed in place when profile paths
     * arrive.
     */
    public Map<String, List<FriendEntity>> mapFriendEntity;
    private Application application;

    /**
     * Double-checked creation; later calls return the first instance and ignore their argument.
     */
    public static FriendPresenter init(Application application) {
        if (instance == null) {
            synchronized (FriendPresenter.class) {
                if (instance == null) {
                    instance = new FriendPresenter(application);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... params) {
        super.EventInterface(key, params);
        switch (key) {

            // delete friend
            case 10514439:
                // Needs device id and then friend uid; with fewer params the event is only logged.
                if (params == null || params.length < 2)
                    LogHelper.e("key", key + "", "invalid parameter");
                else
                    deleteFriend((String) params[0], (String) params[1]);
                break;
            // get friend list
            case 10547207:
                // params[0] is the device id whose friend list is fetched.
                if (params == null || params.length < 1)
                    LogHelper.e("key", key + "", "invalid parameter");
                else
                    getFriends((String) params[0]);
                break;
            default:
                LogHelper.e("key", key + "", "invalid parameter");
                break;
        }
    }

    /**
     * Throws UnsupportedOperationException until init has run.
     */
    public synchronized static FriendPresenter getInstance() {
        if (instance == null) {
            synchronized (FriendPresenter.class) {//保证异步处理安全操作
                if (instance == null) {
                    throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
                }
            }
        }
        return instance;

    }

    /**
     * With a null application the map stays null and FriendModel.init is not called.
     */
    private FriendPresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (mapFriendEntity == null) {
            mapFriendEntity = new HashMap<>();
        }
        this.application = application;
        FriendModel.init(application);
    }


    /**
     * device_id is not checked here; an empty id reaches getFriendsSuccess, which clears that key
     * instead of storing a list.
     */
    public synchronized void getFriends(final String device_id) {
        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        // The same key as the list case in EventInterface is passed to the model along with the
        // device id.
        FriendModel.getInstance().EventInterface(10547207, device_id, new HttpCallback<FriendListResponse>() {
            @Override
            public void onCacheSuccess(FriendListResponse response) {
                super.onCacheSuccess(response);
                getFriendsSuccess(device_id, response);
            }

            @Override
            public void onSuccess(FriendListResponse response) {
                super.onSuccess(response);
                getFriendsSuccess(device_id, response);
            }
        });

    }

    public synchronized void deleteFriend(final String device_id, String friend_uid) {

        if (TextUtils.isEmpty(friend_uid) || TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }


        if (!PresenterManager.getInstance().checkNetworkAndLogin())
            return;

        // Failures and successes share one topic; listeners read the response to tell the outcome.
        FriendModel.getInstance().deleteFriend(device_id, friend_uid, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_friends_delete", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_friends_delete", response);
                // Only error_id 0 triggers a re-fetch, which posts callbus_device_friends_change
                // once the new list is stored.
                if (response != null && response.error_id == 0)
                    getFriends(device_id);
            }
        });
    }

    /**
     * A null, empty or id-less result removes the device's entry and still notifies listeners.
     */
    private synchronized void getFriendsSuccess(String device_id, FriendListResponse response) {
        if (response == null || response.friends == null || TextUtils.isEmpty(device_id) || response.friends.size() < 1) {
            removeFriendEntityArrayList(device_id);
            return;
        }
        List<FriendEntity> array = new ArrayList<>();

        for (FriendResponse temp : response.friends) {
            array.add(new FriendEntity(device_id, temp));
            // The download runs on its own; a result delivered before the put below is matched
            // against whatever list is in the map at that time.
            if (!TextUtils.isEmpty(device_id) && !TextUtils.isEmpty(temp.profile)) {
                getFriendProfile(device_id, temp.profile);
            }
        }
        // Replaces the device's old list only after every entity is built.
        mapFriendEntity.put(device_id, array);
        CallBus.getInstance().post("callbus_device_friends_change", null);
    }


    /**
     * Shared by the empty-result path; clears the entry and posts the same change topic as a
     * normal fetch.
     */
    private synchronized void removeFriendEntityArrayList(String device_id) {
        LogHelper.d("device_id", device_id);
        mapFriendEntity.remove(device_id);
        CallBus.getInstance().post("callbus_device_friends_change", null);
    }


    /**
     * Downloads start without the network/login check that the other requests here make, and both
     * callbacks hand the File to updateFriendArrayList.
     */
    private synchronized void getFriendProfile(final String device_id, final String profile) {
        FileModel.getInstance().EventInterface(14741506, profile, new HttpCallback<File>() {
            @Override
            public void onSuccess(File response) {
                super.onSuccess(response);
                updateFriendArrayList(device_id, profile, response);
            }

            @Override
            public void onCacheSuccess(File response) {
                super.onCacheSuccess(response);
                updateFriendArrayList(device_id, profile, response);
            }
        });

    }

    /**
     * Returns quietly if the device has no cached list yet, for example after the list was cleared
     * while the download ran.
     */
    private synchronized void updateFriendArrayList(String device_id, String profile, File response) {
        if (TextUtils.isEmpty(device_id) || response == null || TextUtils.isEmpty(profile)) {
            return;
        }

        List<FriendEntity> array = mapFriendEntity.get(device_id);
        if (array == null)
            return;
        for (FriendEntity temp : array) {
            if (TextUtils.isEmpty(temp.profile))
                continue;
            // Every friend sharing this profile string gets the path, and each match posts its own
            // change event.
            if (temp.profile.equals(profile)) {
                temp.profile_absolute_path = response.getAbsolutePath();
                CallBus.getInstance().post("callbus_device_friends_change", null);
            }
        }

    }


}
