/*
 * Keeps an in-memory map of the signed-in account's kids-watch devices and a time-zone list, fills
 * both from DeviceModel and FileModel HTTP calls, and announces every change through CallBus
 * string events. Requests start in public methods or EventInterface keys and carry an
 * HttpCallback. The callback hands the parsed response to private ...Success or update... methods,
 * which create or patch DeviceEntity records. A device-list refresh rebuilds the map with pid 513
 * devices only, then starts per-device fetches of details, settings, properties, location,
 * contacts and profile image. init must run before getInstance, and the selected device id is
 * stored encrypted in SharedPreferences.
 */
package com.ralsadex.wearable.presenter.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.token.javaToken.AES128;
import com.ralsadex.wearable.constant.Constants;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.device.AddDeviceRequest;
import com.ralsadex.wearable.model.entity.request.device.DeviceRequest;
import com.ralsadex.wearable.model.entity.request.device.JoinDeviceGroupRequest;
import com.ralsadex.wearable.model.entity.request.device.KidRequest;
import com.ralsadex.wearable.model.entity.request.device.SetDeviceRequest;
import com.ralsadex.wearable.model.entity.request.device.SettingsRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.BindCheckResponse;
import com.ralsadex.wearable.model.entity.response.device.DeviceListResponse;
import com.ralsadex.wearable.model.entity.response.device.DeviceResponse;
import com.ralsadex.wearable.model.entity.response.device.DevicesResponse;
import com.ralsadex.wearable.model.entity.response.device.PowerResponse;
import com.ralsadex.wearable.model.entity.response.device.PropertiesResponse;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.model.entity.response.device.TimeZoneRespons;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.device.DeviceModel;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.PropertiesEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.presenter.entity.timezone.TimeZoneEntity;
import com.ralsadex.wearable.presenter.fota.FotaPresenter;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton presenter whose instance methods are all synchronized on the instance, so caller
 * threads and HTTP callbacks never touch mapDeviceEntity at the same moment through these methods.
 */
public class DevicePresenter extends BasePresenter {
    /**
     * Assigned once by init under the class lock; getInstance throws while it is still null.
     */
    public static DevicePresenter instance = null;
    /**
     * Cached selected device id. getMT30DeviceId reloads it from preferences and setMT30DeviceId
     * writes it through, but getDeviceEntity reads the field as it stands, so that lookup returns
     * null until one of those two has run.
     */
    private String mMT30DeviceId = null;
    /**
     * Context used for every SharedPreferences read and write made through instance methods.
     */
    private Application application;
    public boolean isForeground = false;
    /**
     * Set to true whenever a pid 513 device is stored; only removeDeviceEntityArrayList sets it
     * back to false.
     */
    public static boolean APP_FAMILYWATCH_ENABLE = false;
    public static boolean APP_MOVEBOND_ENABLE = false;
    /**
     * Keyed by device_id. It holds only pid 513 devices, because both callers of
     * updateDeviceEntityArrayList(DeviceResponse) filter on that pid first.
     */
    public Map<String, DeviceEntity> mapDeviceEntity;
    /**
     * Replaced in full by getTimeZoneInfoSuccess on each cached or fresh time-zone result.
     */
    public List<TimeZoneEntity> listTimeZoneEntity;
    public AddDeviceRequest deviceRequest;

    /**
     * A null application stops construction right after the log, so none of the fields below are
     * set and DeviceModel.init is not called.
     */
    private DevicePresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (mapDeviceEntity == null) {
            mapDeviceEntity = new HashMap<>();
        }

        if (listTimeZoneEntity == null) {
            listTimeZoneEntity = new ArrayList<>();
        }

        if (deviceRequest == null) {
            deviceRequest = new AddDeviceRequest();
        }

        this.application = application;

        // DeviceModel must be initialised here, because every request method below goes through
        // DeviceModel.getInstance().
        DeviceModel.init(application);
    }

    // 初始化单例DevicePresenter
    public static DevicePresenter init(Application application) {
        // Double-checked creation: the outer test skips the lock once the instance exists. An
        // application passed on later calls is ignored.
        if (instance == null) {
            synchronized (DevicePresenter.class) {
                if (instance == null) {
                    instance = new DevicePresenter(application);
                }
            }
        }
        return instance;
    }

    /**
     * Never creates the instance; it throws UnsupportedOperationException, naming this file, until
     * init has run.
     */
    public static synchronized DevicePresenter getInstance() {
        if (instance == null) {
            synchronized (DevicePresenter.class) {
                if (instance == null) {
                    throw new UnsupportedOperationException(
                            "Didn't finish the " + LogHelper.__FILE__() + " init");
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... obj) {
        super.EventInterface(key, obj);
        switch (key) {
            // keys with no action here
            case 655361:
            case 10547204:
            case 10547208:
                break;

            case 10547203:
                if (obj == null || obj.length < 1) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    break;
                }
                getSettings((String) obj[0]);
                break;

            case 10547201:
                getDeviceList();
                break;

            case 10547205:
                if (obj == null || obj.length < 1) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    break;
                }
                devicebindCheck((String) obj[0]);
                break;

            case 10547216:
                getTimeZoneInfos();
                break;
            case 10485763:
                if (obj == null || obj.length < 2) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    break;
                }
                updateSettings((String) obj[0], (SettingsEntity) obj[1]);
                break;
            case 10547202: {
                if (obj == null || obj.length < 1) {
                    LogHelper.e("key", "" + key, "invalid parameter");
                    break;
                }
                getDevice((String) obj[0]);
                break;
            }
            default:
                LogHelper.e("key", "" + key, "invalid parameter");
                break;
        }
    }

    /**
     * Converts the entity with toSettingsRequest and sends it with a progress indicator. Success
     * and error both post callbus_device_settings_set with the raw response, so listeners must
     * check error_id themselves. The cached SettingsEntity is not touched here.
     */
    public synchronized void updateSettings(String device_id, SettingsEntity settings) {
        if (TextUtils.isEmpty(device_id) || settings == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        // When checkNetworkAndLogin returns false, nothing is sent and no event is posted; the
        // other request methods use the same gate.
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        SettingsRequest request = new SettingsRequest(device_id, settings.toSettingsRequest());
        DeviceModel.getInstance().updateSettings(request, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_settings_set", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_settings_set", response);
            }
        });
    }


    /**
     * Sends a kid-profile update in which an empty string or a zero number means "keep the cached
     * value". Because of that, the device must already be in mapDeviceEntity, since its kid fields
     * are read. lastTourchExposure and lastRawTemp are sent exactly as passed, with no fallback.
     */
    public synchronized void setDevice(boolean showProgress, final String device_id,
                                       String number, String nickName,
                                       String icon, String sex,
                                       int kidHeight,
                                       long kidBirthDate, int kidWeight, int lastTourchExposure, int lastRawTemp) {
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        LogHelper.d("device_id", device_id);
        // Example: with number, icon and sex null, nickName "Amy" and height, birthdate and weight
        // all 0, the request carries the cached number, profile, gender, height, birthday and
        // weight plus the new nickname "Amy".
        if (TextUtils.isEmpty(number)) {
            number = mapDeviceEntity.get(device_id).kid.number;
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = mapDeviceEntity.get(device_id).kid.nickname;
        }
        if (TextUtils.isEmpty(icon)) {
            icon = mapDeviceEntity.get(device_id).kid.profile;
        }
        if (TextUtils.isEmpty(sex)) {
            sex = mapDeviceEntity.get(device_id).kid.gender;
        }
        if (kidHeight == 0) {
            kidHeight = mapDeviceEntity.get(device_id).kid.height;
        }
        if (kidWeight == 0) {
            kidWeight = mapDeviceEntity.get(device_id).kid.weight;
        }
        if (kidBirthDate == 0) {
            kidBirthDate = mapDeviceEntity.get(device_id).kid.birthday;
        }

        // The kid uid always comes from the cache; callers cannot change it.
        String kidUid = mapDeviceEntity.get(device_id).kid.uid;

        final KidRequest kidRequest = new KidRequest(kidUid, number, nickName, icon, sex, kidHeight, kidBirthDate, kidWeight, lastTourchExposure, lastRawTemp);

        DeviceRequest devRequest = new DeviceRequest(kidRequest);

        // The request nests KidRequest inside DeviceRequest, inside DevicesRequest, inside
        // SetDeviceRequest together with the device id.
        final SetDeviceRequest.DevicesRequest devicesRequest =
                new SetDeviceRequest.DevicesRequest(devRequest);

        SetDeviceRequest setDeviceRequest = new SetDeviceRequest(device_id, devicesRequest);

        DeviceModel.getInstance().EventInterface(10485762, setDeviceRequest, new HttpCallback<BaseResponse>(showProgress) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_set", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_set", response);
                // Only a response with error_id 0 triggers a re-fetch, which brings the cached kid
                // fields in line with the server.
                if (response == null || response.error_id != 0) {
                    return;
                }
                getDevice(device_id);
            }
        });
    }

    /**
     * 分享设备
     */
    public synchronized void joinDeviceGroup(String device_id, String phone, String relation, String relation_name) {
        // relation and relation_name are not checked and may be empty; only device_id and phone
        // are required.
        if (TextUtils.isEmpty(device_id) ||
                TextUtils.isEmpty(phone)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        LogHelper.d("device_id", device_id);

        JoinDeviceGroupRequest request = new JoinDeviceGroupRequest(device_id, new JoinDeviceGroupRequest.JoinGroupRequest(phone, relation, relation_name));

        DeviceModel.getInstance().joinDeviceGroup(request, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_add_group", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_add_group", response);

                if (response == null || response.error_id != 0) {
                    return;
                }
                // A successful share reloads the whole device list, which rebuilds
                // mapDeviceEntity.
                getDeviceList();

                AccountEntity accountEntity = AccountPresenter.getInstance().getAccountEntity();
                if (accountEntity == null) {
                    return;
                }
                // If the account entity is missing or already has this phone, nothing more is
                // done. Otherwise the phone is set on the account request and pushed with
                // set_account(false).
                if (phone.equals(accountEntity.phone)) {
                    return;
                }
                AccountPresenter.getInstance().initAccountRequest().phone = phone;
                AccountPresenter.getInstance().set_account(false);
            }
        });
    }

    /**
     * On success the device is dropped from this map and from the location map, and all location
     * history is cleared, not only this device's. The list is then reloaded, which posts
     * callbus_device_list_change.
     */
    public synchronized void deleteDevice(final String device_id) {
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        LogHelper.d("device_id", device_id);

        DeviceModel.getInstance().EventInterface(10514434, device_id, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_device_delete", response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_delete", response);

                if (response == null || response.error_id != 0) {
                    return;
                }
                // The local removal comes before getDeviceList, so the entry is gone even if the
                // reload is skipped by the network gate or fails, since a failed reload leaves the
                // map unchanged.
                mapDeviceEntity.remove(device_id);
                LocationPresenter.getInstance().mapNewLocationEntity.remove(device_id);
                LocationPresenter.getInstance().locationHistoryList.clear();
                getDeviceList();
            }
        });
    }

    public synchronized void addDevice(final AddDeviceRequest addDeviceRequest) {
        // The success path dereferences addDeviceRequest.device.phone, so the nested device object
        // must be set as well as device_id.
        if (addDeviceRequest == null || TextUtils.isEmpty(addDeviceRequest.device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        LogHelper.d("device_id", addDeviceRequest.device_id);

        DeviceModel.getInstance().EventInterface(10526722, addDeviceRequest, new HttpCallback<BaseResponse>(true) {

            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("callbus_device_add", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                CallBus.getInstance().post("callbus_device_add", response);

                if (response == null || response.error_id != 0) {
                    return;
                }
                // After a successful add the list is reloaded, and the account phone is synced the
                // same way as in joinDeviceGroup.
                getDeviceList();
                AccountEntity accountEntity = AccountPresenter.getInstance().getAccountEntity();
                if (accountEntity == null) {
                    return;
                }
                if (addDeviceRequest.device.phone.equals(accountEntity.phone)) {
                    return;
                }
                AccountPresenter.getInstance().initAccountRequest().phone = addDeviceRequest.device.phone;
                AccountPresenter.getInstance().set_account(false);
            }
        });
    }

    /**
     * Posts callbus_device_bind_check with a BindCheckResponse on success but a BaseResponse on
     * error, so listeners receive either type under the same event name.
     */
    public synchronized void devicebindCheck(String device_id) {
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        boolean showProgress = true;
        // The progress indicator is hidden only for this one literal id; every other id shows it.
        if (device_id.equals("10086")) {
            showProgress = false;
        }

        LogHelper.d("device_id", device_id);

        DeviceModel.getInstance().EventInterface(10547205, device_id, new HttpCallback<BindCheckResponse>(showProgress) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("callbus_device_bind_check", baseResponse);
            }

            @Override
            public void onSuccess(BindCheckResponse bindCheckResponse) {
                super.onSuccess(bindCheckResponse);
                CallBus.getInstance().post("callbus_device_bind_check", bindCheckResponse);
            }
        });
    }

    /**
     * Runs without a progress indicator. Success goes to getDeviceListSuccess. Failure posts
     * callbus_device_list_failed with a null payload and leaves the current map as it is.
     */
    public synchronized void getDeviceList() {
        LogHelper.d("getDeviceList()");
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        DeviceModel.getInstance().EventInterface(10547201, null, new HttpCallback<DeviceListResponse>() {
            @Override
            public void onSuccess(DeviceListResponse deviceListResponse) {
                super.onSuccess(deviceListResponse);
                getDeviceListSuccess(deviceListResponse);
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("callbus_device_list_failed", null);
            }
        });
    }

    /**
     * Only refreshes ids already in mapDeviceEntity; unknown ids are logged and dropped. For that
     * reason getDeviceListSuccess stores each device before it calls this method.
     */
    public synchronized void getDevice(final String device_id) {
        LogHelper.d("device_id", device_id);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        if (mapDeviceEntity.get(device_id) == null) {
            LogHelper.e("device_id is notfound", device_id);
            return;
        }

        DeviceModel.getInstance().EventInterface(10547202, device_id, new HttpCallback<DevicesResponse>() {
            @Override
            public void onSuccess(DevicesResponse devicesResponse) {
                super.onSuccess(devicesResponse);
                // Errors and null responses end quietly here; there is no onError override and no
                // event.
                if (devicesResponse == null) {
                    return;
                }
                getDeviceSuccess(devicesResponse.device);
            }
        });
    }

    /**
     * Unlike getDevice, there is no map check. Settings for an uncached id are discarded in
     * updateDeviceEntityArrayList, but callbus_device_settings_change is still posted.
     */
    public synchronized void getSettings(final String device_id) {
        LogHelper.d("device_id", device_id);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        DeviceModel.getInstance().EventInterface(10547203, device_id, new HttpCallback<SettingsResponse>() {
            @Override
            public void onSuccess(SettingsResponse settingsResponse) {
                super.onSuccess(settingsResponse);
                getDeviceSettingsSuccess(device_id, settingsResponse);
            }
        });
    }

    /**
     * 转让管理员
     */
    public synchronized void setDeviceAdmin(String device_id, String uid) {
        // The parameter check and the log come before the network gate here. On success only the
        // contact list of this device is reloaded; the cached isAdmin flags are not changed.
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(uid)) {
            LogHelper.e("invalid parameter");
            return;
        }

        LogHelper.d("device_id", device_id, "uid", uid);
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        DeviceModel.getInstance().setDeviceAdmin(device_id, uid, new HttpCallback<BaseResponse>(true) {
            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                CallBus.getInstance().post("callbus_device_set_admin", baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                CallBus.getInstance().post("callbus_device_set_admin", baseResponse);

                if (baseResponse == null || baseResponse.error_id != 0) {
                    return;
                }
                ContactPresenter.getInstance().getContacts(device_id);
            }
        });
    }

    /**
     * Reached through event key 10547216. The cached and the fresh results both rebuild
     * listTimeZoneEntity, so listeners can receive callbus_timezone_info_get twice, first for
     * cache and then for the network result.
     */
    private synchronized void getTimeZoneInfos() {
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        DeviceModel.getInstance().EventInterface(10547216, null,
                new HttpCallback<List<TimeZoneRespons>>(true) {
                    @Override
                    public void onSuccess(List<TimeZoneRespons> timeZoneRespons) {
                        super.onSuccess(timeZoneRespons);
                        getTimeZoneInfoSuccess(timeZoneRespons);
                    }

                    @Override
                    public void onCacheSuccess(List<TimeZoneRespons> timeZoneRespons) {
                        super.onCacheSuccess(timeZoneRespons);
                        getTimeZoneInfoSuccess(timeZoneRespons);
                    }
                });
    }

    /**
     * 通知手表下载固件
     */
    public synchronized void sendNoticeToDeviceDownloadFv(String device_id) {
        // Sends notice type 2 with no payload and a progress indicator; the callback overrides
        // nothing, so no event follows.
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        LogHelper.d("device_id", device_id);

        DeviceModel.getInstance().sendNotice(device_id,
                2,
                null, new HttpCallback<BaseResponse>(true) {
                });
    }

    /**
     * 通知手表sos已读
     */
    public synchronized void sendNoticeToDeviceSosReaded(String device_id) {
        // Sends notice type 117 with a payload that is the JSON string "sos", quotes included,
        // with no progress indicator.
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }

        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        LogHelper.d("device_id", device_id);

        DeviceModel.getInstance().sendNotice(device_id, 117,
                "\"sos\"", new HttpCallback<BaseResponse>(false) {
                });
    }

    /**
     * 通知手表上传电量
     */
    public synchronized void sendNoticeToUpdateDevicePower(final String device_id) {
        // The global Constants.isSendNoticeToUpdateDevicePower is set before the notice goes out
        // and is not reset in this method.
        if (TextUtils.isEmpty(device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("device_id", device_id);

        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        Constants.isSendNoticeToUpdateDevicePower = true;
        DeviceModel.getInstance().sendNotice(device_id, 116,
                null, new HttpCallback<BaseResponse>() {
                });
    }

    /**
     * 更新手表电量
     */
    public synchronized void getPower(final String device_id) {
        // device_id is not checked here; an empty or uncached id is discarded when the power
        // result arrives.
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        DeviceModel.getInstance().EventInterface(10547208, device_id, new HttpCallback<PowerResponse>() {
            @Override
            public void onSuccess(PowerResponse powerResponse) {
                super.onSuccess(powerResponse);
                updateDeviceEntityArrayList(device_id, powerResponse);
            }
        });
    }

    /**
     * Patches the power of a cached entity and posts callbus_device_power_change with the response
     * and the id. An unknown id or a null response is ignored without an event.
     */
    private synchronized void updateDeviceEntityArrayList(String device_id, PowerResponse powerResponse) {
        if (TextUtils.isEmpty(device_id) ||
                powerResponse == null) {
            return;
        }
        DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
        if (deviceEntity == null) {
            return;
        }
        deviceEntity.update(powerResponse.power);
        CallBus.getInstance().post("callbus_device_power_change", powerResponse, device_id);
    }

    /**
     * Stores the settings on the cached entity, if one exists, and then posts the change event.
     */
    private synchronized void getDeviceSettingsSuccess(String deviceID, SettingsResponse response) {
        if (response == null ||
                TextUtils.isEmpty(deviceID)) {
            return;
        }
        updateDeviceEntityArrayList(deviceID, response);

        CallBus.getInstance().post("callbus_device_settings_change", response, deviceID);
    }

    /**
     * A null or empty list clears everything through removeDeviceEntityArrayList. Otherwise the
     * map is cleared and rebuilt, and APP_FAMILYWATCH_ENABLE is left as it was.
     * callbus_device_list_change is posted after the loop but before any of the per-device
     * requests reply, so at that point listeners see only entries built from the list response.
     */
    private synchronized void getDeviceListSuccess(DeviceListResponse deviceListEntity) {
        if (deviceListEntity == null ||
                deviceListEntity.devices == null ||
                deviceListEntity.devices.size() == 0) {
            removeDeviceEntityArrayList();
            return;
        }
        mapDeviceEntity.clear();
        LogHelper.d("size", "" + deviceListEntity.devices.size());
        for (DeviceResponse device : deviceListEntity.devices) {
            // Devices with any other pid are neither stored nor queried.
            if (device.pid != 513) { // Not kids watch
                continue;
            }
            // Each device is stored first so that the getDevice call on the next line passes its
            // map check.
            updateDeviceEntityArrayList(device);
            getDevice(device.device_id);
            getSettings(device.device_id);
            getProperties(device.device_id);
            LocationPresenter.getInstance().getNewLocation(device.device_id);
            ContactPresenter.getInstance().getContacts(device.device_id);
            // updateDeviceEntityArrayList has already asked for the profile whenever user is set;
            // this call repeats the request for devices with a non-empty profile.
            if (device.user == null ||
                    TextUtils.isEmpty(device.device_id) ||
                    TextUtils.isEmpty(device.user.profile)) {
                continue;
            } else {
                getKidProfile(device.device_id, device.user.profile);
            }
        }
        CallBus.getInstance().post("callbus_device_list_change", null);
    }

    /**
     * Downloads the profile image through FileModel key 14741506. The cached file and the freshly
     * fetched file are both recorded, so the path can be set twice.
     */
    private synchronized void getKidProfile(final String device_id, final String profile) {
        LogHelper.d();
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }

        FileModel.getInstance().EventInterface(14741506, profile, new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                updateDeviceArrayList(device_id, file);
            }

            @Override
            public void onCacheSuccess(File file) {
                super.onCacheSuccess(file);
                updateDeviceArrayList(device_id, file);
            }
        });
    }

    /**
     * 获取device
     */
    private synchronized void getDeviceSuccess(DeviceResponse response) {
        // Drops responses without an id or with a pid other than 513. Otherwise the entity is
        // created or patched, and callbus_device_change is posted with the response and the id.
        if (response == null ||
                TextUtils.isEmpty(response.device_id)) {
            return;
        }
        LogHelper.d("device_id", response.device_id);
        if (response.pid != 513) {//Not kids watch
            return;
        }
        updateDeviceEntityArrayList(response);

        CallBus.getInstance().post("callbus_device_change", response, response.device_id);

    }

    /**
     * A new entry is built from the response, the owner uid and device uid are saved in
     * preferences under the gid, and isAdmin is set by comparing the owner with the current
     * account uid. An existing entry is only passed to update(response), so its isAdmin flag and
     * the stored preferences stay unchanged.
     */
    private synchronized void updateDeviceEntityArrayList(DeviceResponse response) {
        if (response == null || TextUtils.isEmpty(response.device_id)) {
            LogHelper.e("invalid parameter");
            return;
        }
        if (response.pid == 513) {
            APP_FAMILYWATCH_ENABLE = true;
        }
        DeviceEntity deviceInfo = mapDeviceEntity.get(response.device_id);
        if (deviceInfo == null) {
            deviceInfo = new DeviceEntity(response);

            if (response.user != null) {
                putAdminUid(application, response.user.gid, response.user.owner);
                putDeviceUid(response.user.gid, response.user.uid);
            }

            if (response == null || response.user == null || TextUtils.isEmpty(response.user.owner)) {
                deviceInfo.isAdmin = false;
            } else {
                // Example: owner "u1" with current uid "u1" gives isAdmin true; any other uid, or
                // a missing owner, gives false.
                if (response.user.owner.equals(AccountPresenter.getInstance().getUid())) {
                    deviceInfo.isAdmin = true;
                } else {
                    deviceInfo.isAdmin = false;
                }
            }

            mapDeviceEntity.put(response.device_id, deviceInfo);
        } else {
            deviceInfo.update(response);
        }

        // The profile image is requested on every create or update that carries a user.
        if (response.user != null) {
            getKidProfile(response.device_id, response.user.profile);
        }
    }

    /**
     * Reloads the id from encrypted preferences on every call and overwrites the field. An empty
     * result is returned as a single space, so callers always get a non-empty string, while the
     * field itself keeps the empty value.
     */
    public synchronized String getMT30DeviceId() {

        mMT30DeviceId = getDeviceId(application);

        if (TextUtils.isEmpty(mMT30DeviceId)) {
            return " ";
        }
        return mMT30DeviceId;
    }

    /**
     * Uses the field as it stands and does not reload it from preferences.
     */
    public synchronized DeviceEntity getDeviceEntity() {
        if (mapDeviceEntity == null) return null;
        if (TextUtils.isEmpty(mMT30DeviceId)) return null;
        return mapDeviceEntity.get(mMT30DeviceId);
    }

    /**
     * Updates the field and writes the id, encrypted, under mt30_device_id.
     */
    public synchronized void setMT30DeviceId(String mMT30DeviceId) {
        this.mMT30DeviceId = mMT30DeviceId;
        LogHelper.d("device_id = " + mMT30DeviceId);
        getInstance().putDeviceId(application, mMT30DeviceId);
    }

    /**
     * Replaces the cached settings in full with a new SettingsEntity; uncached ids are ignored.
     */
    private synchronized void updateDeviceEntityArrayList(String device_id, SettingsResponse settings) {
        if (settings == null ||
                TextUtils.isEmpty(device_id)) {
            return;
        }
        DeviceEntity deviceInfo = mapDeviceEntity.get(device_id);
        if (deviceInfo != null) {
            deviceInfo.settings = new SettingsEntity(settings);
        }
    }

    /**
     * Empties the map, resets both feature flags and posts callbus_device_list_change with a null
     * payload.
     */
    private synchronized void removeDeviceEntityArrayList() {
        LogHelper.d();
        mapDeviceEntity.clear();
        APP_MOVEBOND_ENABLE = false;
        APP_FAMILYWATCH_ENABLE = false;
        CallBus.getInstance().post("callbus_device_list_change", null);
    }

    /**
     * Records the absolute path of the downloaded image on the cached kid and posts
     * callbus_device_kids_icon_change with a null payload, so listeners must read the path back
     * from the entity.
     */
    private synchronized void updateDeviceArrayList(String device_id, File profileIcon) {

        if (TextUtils.isEmpty(device_id) ||
                profileIcon == null) {
            return;
        }
        DeviceEntity deviceInfo = mapDeviceEntity.get(device_id);
        if (deviceInfo != null) {
            deviceInfo.kid.profile_absolute_path = profileIcon.getAbsolutePath();
            CallBus.getInstance().post("callbus_device_kids_icon_change", null);
        }
    }

    /**
     * A null list keeps the old entries. An empty list leaves the list empty but still posts the
     * event. Order follows the response.
     */
    private synchronized void getTimeZoneInfoSuccess(List<TimeZoneRespons> list) {
        if (list == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        listTimeZoneEntity.clear();
        TimeZoneEntity timeZoneEntity;
        for (int i = 0; i < list.size(); i++) {
            timeZoneEntity = new TimeZoneEntity(list.get(i));
            listTimeZoneEntity.add(timeZoneEntity);
        }
        CallBus.getInstance().post("callbus_timezone_info_get", null);
    }

    /**
     * On success the properties are stored first. A firmware check through FotaPresenter.doCheck,
     * with pid 513, the device model and the firmware version, runs only when the cached entity is
     * marked admin. An uncached id does nothing.
     */
    public synchronized void getProperties(final String device_id) {
        LogHelper.w("getProperties");
        if (!PresenterManager.getInstance().checkNetworkAndLogin()) {
            return;
        }
        DeviceModel.getInstance().getProperties(device_id, new HttpCallback<PropertiesResponse>() {
            @Override
            public void onSuccess(PropertiesResponse response) {
                super.onSuccess(response);
                updateDeviceEntityArrayList(device_id, response);
                DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
                if (deviceEntity == null) {
                    return;
                }
                if (deviceEntity.isAdmin) {
                    FotaPresenter.getInstance().doCheck(513, device_id, response.device_model, response.firmware_version);
                }
            }
        });
    }

    /**
     * kids uid获取设备device_id
     */
    public synchronized String getDeviceIDbyKidsUid(String uid) {

        // Returns the first matching id in HashMap iteration order, which is not defined, so with
        // duplicate uids either id may come back. Returns "" when there is no match. Every entry
        // must have a kid with a non-null uid.
        for (String device_id : mapDeviceEntity.keySet()) {
            if (mapDeviceEntity.get(device_id).kid.uid.equals(uid)) {
                return device_id;
            }
        }
        return "";
    }

    /**
     * gid获取设备device_id
     */
    public synchronized String getDeviceIdbyKidsGid(String gid) {
        // Entries without a kid or gid are skipped; an empty gid or no match returns "".
        if (TextUtils.isEmpty(gid)) {
            return "";
        }

        for (String device_id : mapDeviceEntity.keySet()) {
            DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
            if (deviceEntity == null || deviceEntity.kid == null ||
                    TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            if (mapDeviceEntity.get(device_id).kid.gid.equals(gid)) {
                return device_id;
            }
        }
        return "";
    }

    /**
     * gid kids的nickname
     */
    public synchronized String getKidsNickNamebyGid(String gid) {

        // Same skip rules as the gid-to-id lookup; returns the cached nickname of the first
        // matching kid.
        if (TextUtils.isEmpty(gid)) {
            return "";
        }

        for (String device_id : mapDeviceEntity.keySet()) {

            DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
            if (deviceEntity == null || deviceEntity.kid == null ||
                    TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            if (mapDeviceEntity.get(device_id).kid.gid.equals(gid)) {
                return mapDeviceEntity.get(device_id).kid.nickname;
            }
        }
        return "";
    }

    /**
     * gid kids的头像路径
     */
    public synchronized String getKidsProfilebyGid(String gid) {

        // Returns the local path set by updateDeviceArrayList, which stays unset until the profile
        // download succeeds.
        if (TextUtils.isEmpty(gid)) {
            return "";
        }

        for (String device_id : mapDeviceEntity.keySet()) {
            DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
            if (deviceEntity == null || deviceEntity.kid == null ||
                    TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            if (mapDeviceEntity.get(device_id).kid.gid.equals(gid)) {
                return mapDeviceEntity.get(device_id).kid.profile_absolute_path;
            }
        }
        return "";
    }

    /**
     * nickname kids的头像路径
     */
    public synchronized String getKidsProfilebyNickName(String nickname) {

        // Entries are skipped when their gid is empty, even if the nickname would match.
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        for (String device_id : mapDeviceEntity.keySet()) {
            DeviceEntity deviceEntity = mapDeviceEntity.get(device_id);
            if (deviceEntity == null || deviceEntity.kid == null ||
                    TextUtils.isEmpty(deviceEntity.kid.gid)) {
                continue;
            }

            if (mapDeviceEntity.get(device_id).kid.nickname.equals(nickname)) {
                return mapDeviceEntity.get(device_id).kid.profile_absolute_path;
            }
        }
        return "";
    }

    /**
     * Besides the properties object, it copies firmware_version into nowFVersion and power into
     * power. That makes both readable directly, and the power value overwrites any value from
     * getPower.
     */
    private synchronized void updateDeviceEntityArrayList(final String device_id, PropertiesResponse response) {
        if (response == null ||
                TextUtils.isEmpty(device_id)) {
            return;
        }
        DeviceEntity deviceInfo = mapDeviceEntity.get(device_id);
        if (deviceInfo != null) {
            deviceInfo.properties = new PropertiesEntity(response);
            deviceInfo.nowFVersion = response.firmware_version;
            deviceInfo.power = response.power;
            CallBus.getInstance().post("callbus_device_properties_change", response, device_id);
        }
    }

    /**
     * The preference key is the gid followed by "device_owner_db", one owner per group.
     */
    private static void putAdminUid(Context c, String gid, String uid) {
        SharedPreferenceUtils.putString(c, gid + "device_owner_db", uid);
    }

    private static String getAdminUid(Context c, String gid) {
        return SharedPreferenceUtils.getString(c, gid + "device_owner_db");
    }

    /**
     * Returns true when the value was never stored.
     */
    public static boolean getIsLoginOther(Context c) {
        return SharedPreferenceUtils.getBoolean(c, "key_is_login_other", true);
    }

    public static void putIsLoginOther(Context c, boolean isLoginOther) {
        SharedPreferenceUtils.putBoolean(c, "key_is_login_other", isLoginOther);
    }

    /**
     * Returns true only when the stored owner for this gid equals the current account uid, so
     * AccountPresenter must already hold an account entity.
     */
    public static boolean isAdmin(Context c, String gid) {
        if (c == null || TextUtils.isEmpty(gid)) {
            return false;
        }

        String auid = getAdminUid(c, gid);
        if (TextUtils.isEmpty(auid)) {
            return false;
        } else if (auid.equals(AccountPresenter.getInstance().getAccountEntity().uid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Suffix appended to the gid to build the per-group device-uid key.
     */
    private static final String DEVICE_UID_KEY = "mt30_device_uid";

    public void putDeviceUid(String gid, String uid) {
        SharedPreferenceUtils.putString(application, gid + DEVICE_UID_KEY, uid);
    }

    public String getDeviceUid(String gid) {
        return SharedPreferenceUtils.getString(application, gid + DEVICE_UID_KEY);
    }

    /**
     * Static, so it can be called without the instance; the value is stored encrypted.
     */
    public static void putDeviceId(Context c, String deviceId) {
        encrpt(c, "mt30_device_id", deviceId);
    }

    public String getDeviceId(Context c) {
        return getDecrpt(c, "mt30_device_id");
    }

    /**
     * Empty values are stored unencrypted. If encryption throws, the stack trace is printed and
     * the plain value is stored instead.
     */
    private static void encrpt(Context c, String key, String value) {
        try {
            if (!TextUtil.isEmpty(value)) {
                value = AES128.getInstance().encrptByCBC(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferenceUtils.putString(c, key, value);
    }

    /**
     * An empty stored value is returned as is. If decryption gives an empty result, the raw stored
     * string is returned, so a value stored unencrypted after a failed encryption still reads
     * back.
     */
    private static String getDecrpt(Context c, String key) {
        String value = SharedPreferenceUtils.getString(c, key);
        if (TextUtil.isEmpty(value)) {
            return value;
        }
        String decrpted = AES128.getInstance().decryptByCBC(value);
        if (TextUtil.isEmpty(decrpted)) {
           return value;
        }
        return decrpted;
    }
}
