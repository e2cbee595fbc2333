/*
 * Asks an update server whether newer firmware exists for a device, through one shared object that
 * init sets up and getInstance returns. doCheck validates the device fields, builds the check URL
 * and hands the plain reply to the caller's HttpCallback. EventInterface handles no events and
 * only logs.
 */
package com.ralsadex.wearable.model.manager.fota;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.BaseModel;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.HttpClient;
import com.ralsadex.wearable.model.http.adapter.StringAdapter;

public class FotaModel extends BaseModel {

    public static FotaModel instance = null;

    private Application application;

    public static FotaModel init(Application application) {
        if(instance == null) {
            instance = new FotaModel(application);
        }
        return instance;
    }

    @Override
    public synchronized void EventInterface(int EventID, Object argv0, HttpCallback httpCallback) {
        super.EventInterface(EventID, argv0, httpCallback);
        // Every event ID ends here as a logged error, after the base handling has run.
        LogHelper.e("invalid parameter");
    }

    public static synchronized FotaModel getInstance() {
        if(instance == null) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        } else {
            return instance;
        }
    }

    private FotaModel(Application application) {
        if(application == null) {
            LogHelper.e("invalid parameter");
            return;
        }
        this.application = application;
    }

    public synchronized void doCheck(int type, String deviceId, String deviceMode, String deviceFv, HttpCallback httpCallback) {
        // the version is cut to its first four and last two characters below
        if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceMode) || TextUtils.isEmpty(deviceFv) || deviceFv.length() < 4 || httpCallback == null){
            LogHelper.e("invalid parameter");
            return;
        }
        LogHelper.d("deviceId", deviceId, "deviceMode", deviceMode, "deviceFv", deviceFv);
        String url = null;
        // The check URL is built only when type is 513.
        if(type == 513) {
            // For deviceFv ABCD-XY-07 the fv value is ABCD07, while a four-character WXYZ gives
            // WXYZYZ because the two pieces overlap; the length check above keeps both substring
            // calls in range.
            url = "https://fota.update.example/check.php?id=" + deviceId + "&mode=2&cktp=2&curef=" + deviceMode + "&cltp=10&type=Firmware&fv=" + deviceFv.substring(0, 4) + deviceFv.substring(deviceFv.length() - 2);
        }
        // The reply goes through a StringAdapter and is not parsed into a response type here.
        HttpClient.http_get(url, new StringAdapter(application, httpCallback) {
        }, CacheMode.NO_CACHE);
    }
}
