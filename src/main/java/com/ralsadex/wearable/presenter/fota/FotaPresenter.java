/*
 * Keeps a single presenter that asks the firmware-update model for a device's newest version and
 * decides whether an update dialog should be shown for each account, device and version. doCheck
 * sends the request. Its success path parses the reply, stores the target version on the device
 * entry held by DevicePresenter and posts CallBus events. checkVersion makes the same decision for
 * every known device from data already stored. The decision rests on two SharedPreferences entries
 * keyed by uid plus deviceId plus version: a boolean that defaults to true, and a timestamp under
 * the same key with "time" appended.
 */
package com.ralsadex.wearable.presenter.fota;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.manager.fota.FotaModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import java.util.Iterator;

public class FotaPresenter extends BasePresenter {

    private Application application;
    /**
     * Set once by init; getInstance throws UnsupportedOperationException until then.
     */
    public static FotaPresenter instance;

    /**
     * init fota Presenter
     * @param application application
     * @return instance
     */
    public static FotaPresenter init(Application application) {
        // Later calls return the first instance and ignore their argument.
        if (null == instance) {
            instance = new FotaPresenter(application);
        }

        return instance;
    }

    public static synchronized FotaPresenter getInstance() {
        if (null == instance) {
            throw new UnsupportedOperationException(
                    "Didn't finish the " + LogHelper.__FILE__() + " init");
        }

        return instance;
    }

    /**
     * With a null application this logs and returns, so application stays null and FotaModel.init
     * is not called.
     */
    private FotaPresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
        FotaModel.init(application);
    }

    /**
     * fota is checking version.
     * @param BackgroundType background type
     * @param deviceId device's id
     * @param fwType firmware type
     * @param fotaVersion firmware version of the device
     */
    public void doCheck(int BackgroundType, final String deviceId, String fwType, final String fotaVersion) {
        // Sets the flag of the version the device now runs back to true if it was false; the same
        // key holds the shown-dialog flag from when that version was the offered update.
        if (!needPopcurrentVersionWindow(application,deviceId,fotaVersion)){
            ablePopCurrentVersionWindow(application,deviceId,fotaVersion);
        }
        FotaModel.getInstance().doCheck(BackgroundType, deviceId, fwType, fotaVersion, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Drops the last two characters of fotaVersion, and doCheckSuccess appends the
                // last two characters of the server's version to that prefix: fotaVersion "W1_05"
                // gives "W1_", and a TV of "X_07" then gives "W1_07". A fotaVersion shorter than
                // two characters makes substring throw.
                doCheckSuccess(deviceId, response, fotaVersion.substring(0, fotaVersion.length() - 2));
            }

            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                CallBus.getInstance().post("callbus_notice_fota_check_error", response);
            }
        });
    }

    private void doCheckSuccess(String deviceId, String response, String s) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        // The reply is read as text with <FV> and <TV> tags; splitting on the opening tag and then
        // on the closing tag leaves the tag content in element 0.
        String[] fvs = response.split("<FV>");
        String[] tvs = response.split("<TV>");
        // Without both opening tags nothing is stored and no event is posted.
        if (tvs == null || fvs == null || fvs.length < 2 || tvs.length < 2) {
            return;
        }

        String fv_temp = fvs[1].split("</FV>")[0];
        String mFvStr = s+ fv_temp.substring(fv_temp.length() - 2);

        String tv_temp = tvs[1].split("</TV>")[0];
        // Each tag's content must be at least two characters long, or substring throws.
        String mTvStr = s + tv_temp.substring(tv_temp.length() - 2);

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        if (null == deviceEntity) {
            return;
        }

        // Stored on the shared entity so checkVersion can later compare it with nowFVersion
        // without another request.
        deviceEntity.newFVersion = mTvStr;
        CallBus.getInstance().post("callbus_notice_fota_check_success", new BaseResponse(deviceEntity.device_id ,deviceEntity.kid.nickname));

        // The dialog event is posted only when the versions differ and needPopVersionWindow allows
        // it; disabling the flag first keeps the next check for the same target version silent.
        if (!deviceEntity.newFVersion.equals(deviceEntity.nowFVersion)
                && needPopVersionWindow(application, deviceId, deviceEntity.nowFVersion, deviceEntity.newFVersion)) {
            disablePopVersionWindow(application, deviceId,deviceEntity.newFVersion);
            CallBus.getInstance().post("callbus_notice_fota_check_dialog", new BaseResponse(deviceEntity.device_id ,deviceEntity.kid.nickname));
        }
    }



    /**
     * Walks every device entry. An entry with an empty newFVersion or nowFVersion is skipped. A
     * differing pair posts the success event and possibly the dialog, as in doCheckSuccess, and an
     * equal pair sets that version's flag back to true. A null entry ends the whole walk.
     */
    public static void  checkVersion(Application application){
        Iterator<String> iterator = DevicePresenter.getInstance().mapDeviceEntity.keySet().iterator();
        while (iterator.hasNext()) {
            String deviceId = iterator.next();
            DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
            if (null == deviceEntity) {
                return;
            }
            if (TextUtils.isEmpty(deviceEntity.newFVersion) || TextUtils.isEmpty(deviceEntity.nowFVersion)) {
                continue;
            }
            if (!(deviceEntity.newFVersion).equals(deviceEntity.nowFVersion)){

                CallBus.getInstance().post("callbus_notice_fota_check_success", new BaseResponse(deviceEntity.device_id ,deviceEntity.kid.nickname));
                if (needPopVersionWindow(application, deviceId, deviceEntity.nowFVersion, deviceEntity.newFVersion)) {
                    disablePopVersionWindow(application, deviceId, deviceEntity.newFVersion);
                    CallBus.getInstance().post("callbus_notice_fota_check_dialog", new BaseResponse(deviceEntity.device_id ,deviceEntity.kid.nickname));
                }
            }else {
                if (!needPopcurrentVersionWindow(application,deviceId,deviceEntity.nowFVersion)){
                    ablePopCurrentVersionWindow(application,deviceId,deviceEntity.nowFVersion);
                }
            }
        }
    }
    /**
     * Allowed when the flag for newFVersion is true or missing. If it is false, the dialog is
     * allowed again only when the time stored for nowFVersion is later than the time stored for
     * newFVersion: now stamped 2000 and new stamped 1000 gives true.
     */
    public static boolean needPopVersionWindow(Application application, String deviceId, String nowFVersion, String newFVersion) {
        boolean result =   SharedPreferenceUtils.getBoolean(application,
                AccountPresenter.getInstance().getUid() + deviceId + newFVersion, true);
        if (!result){
            long nowVersionTime = getVersionTime(application,deviceId,nowFVersion);
            long newVersionTime = getVersionTime(application,deviceId,newFVersion);
            if (nowVersionTime > newVersionTime){
                result = true;
            }
        }
        return result;
    }
    /**
     * Clears the flag and stamps the current time, which needPopVersionWindow later compares.
     */
    public static void disablePopVersionWindow(Application application,String deviceId , String newFVersion){
        SharedPreferenceUtils.putBoolean(application,AccountPresenter.getInstance().getUid()+deviceId+newFVersion,false);
        setNewVersionTime(application,deviceId,newFVersion);
        LogHelper.i("new version is :" + AccountPresenter.getInstance().getUid()+"--"+deviceId +"----"+newFVersion);
    }
    public static void ablePopCurrentVersionWindow(Application application, String deviceId, String nowFVersion){
        SharedPreferenceUtils.putBoolean(application,AccountPresenter.getInstance().getUid()+deviceId+nowFVersion,true);
    }
    public static boolean needPopcurrentVersionWindow(Application application, String deviceId, String nowFVersion){
        return SharedPreferenceUtils.getBoolean(application,AccountPresenter.getInstance().getUid() + deviceId + nowFVersion,true);
    }

    /**
     * The timestamp key is the flag key with "time" appended, so both entries sit side by side for
     * each uid, device and version.
     */
    public static void setNewVersionTime(Application application,String deviceId, String newFVersion){
        SharedPreferenceUtils.putLong(application,AccountPresenter.getInstance().getUid() + deviceId + newFVersion +"time", System.currentTimeMillis());
    }

    public static long getVersionTime(Application application , String deviceId ,String nowFVersion){
        return SharedPreferenceUtils.getLong(application,  AccountPresenter.getInstance().getUid() + deviceId + nowFVersion +"time");
    }

}
