/*
 * Keeps the app in step with the server by polling with a stored sync key, and also runs survey
 * and reminder checks. checkAndSync sends the stored key list. Each reply stores the new keys,
 * starts the next poll, and hands messages to MessagePresenter and group changes to
 * DevicePresenter. When no key is stored, syncInit fetches a first set and then starts polling.
 * Sync keys live in SharedPreferences in two forms: a JSON list sent to the server, and a compact
 * string used here only to tell whether a key exists. Reminder replies come back through
 * ReminderCallback into handleUpdate, handleRegular or handlerEmergency, which post CallBus
 * events.
 */
package com.ralsadex.wearable.presenter.sync;

import android.app.Application;
import android.text.TextUtils;

import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.NoMoreSurveyRequest;
import com.ralsadex.wearable.model.entity.response.sync.ReminderEmergencyBean;
import com.ralsadex.wearable.model.entity.response.sync.ReminderRegularBean;
import com.ralsadex.wearable.model.entity.response.sync.ReminderResponse;
import com.ralsadex.wearable.model.entity.response.sync.ReminderUpdateBean;
import com.ralsadex.wearable.model.entity.response.sync.SyncDataResponse;
import com.ralsadex.wearable.model.entity.response.sync.SynckeyListResponse;
import com.ralsadex.wearable.model.entity.response.sync.SynckeyResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.json.JsonUtil;
import com.ralsadex.wearable.model.manager.sync.SyncModel;
import com.ralsadex.wearable.presenter.BasePresenter;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.presenter.update.GooglePlayStore;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncPresenter extends BasePresenter {
    /**
     * Set in the constructor from NetWorkUtil.isNetworkConnected.
     */
    public static boolean initNetwork = true;
    public static SyncPresenter instance;
    /**
     * Cached copy of the compact sync key string, reloaded from preferences at the start of every
     * checkAndSync.
     */
    private String localSyncKey = null;
    Application application;
    /**
     * Counts consecutive 502 replies to the poll; a success or any other error resets it.
     */
    private int error502Count;

    /**
     * init Sync presenter
     *
     * @param context
     * @return instance
     */
    public static SyncPresenter init(Application context) {
        // Later calls return the first instance and ignore their argument.
        if (null == instance) {
            instance = new SyncPresenter(context);
        }

        return instance;
    }

    @Override
    public synchronized void EventInterface(int key, Object... params) {
        // Every key reaching this presenter is logged as invalid after the base handling.
        super.EventInterface(key, params);
        LogHelper.e("key", "" + key, "invalid parameter");
    }

    public static synchronized SyncPresenter getInstance() {
        if (null == instance) {
            throw new UnsupportedOperationException("Didn't finish the " + LogHelper.__FILE__() + " init");
        }

        return instance;
    }

    /**
     * With a null application this logs and returns, leaving application null and SyncModel not
     * initialised.
     */
    private SyncPresenter(Application application) {
        if (application == null) {
            LogHelper.e("invalid parameter");
            return;
        }

        initNetwork = NetWorkUtil.isNetworkConnected(application);
        this.application = application;
        localSyncKey = getLocalSyncKey();
        SyncModel.init(application);
    }

    /**
     * check the new data
     */
    public void checkAndSync() {
        // Polling loop: the callbacks call this again, except on FORBIDDEN (11), DUPLICATION_ERROR
        // (15), or a stop below.
        if (!AccountPresenter.hasToken(application)) {
            LogHelper.e("no token");
            return;
        }

        // Re-read each time, because parserSyncKey writes only to preferences and not to this
        // field.
        localSyncKey = getLocalSyncKey();
        if (TextUtils.isEmpty(localSyncKey)) {
            LogHelper.e("localSyncKey", localSyncKey, "invalid parameter");
            // syncInit restarts polling itself once its request succeeds.
            syncInit();
            return;
        }

        if (!PresenterManager.getInstance().checkNetwork()) {
            // no network
            return;
        }

        // Both forms are written together by parserSyncKey; if the JSON is empty, polling stops
        // here.
        String syncKeyJson = getLocalSyncKeyJson();
        if (TextUtils.isEmpty(syncKeyJson)) {
            return;
        }

        LogHelper.d("syncKeyJson", syncKeyJson);

        SyncModel.getInstance().checkAndSync(syncKeyJson, new HttpCallback<SyncDataResponse>() {
            @Override
            public void onSuccess(SyncDataResponse syncDataResponse) {
                super.onSuccess(syncDataResponse);
                error502Count = 0;

                // An empty reply still triggers the next poll.
                if (syncDataResponse == null) {
                    checkAndSync();
                    return;
                }

                if (null != syncDataResponse.synckey) {
                    parserSyncKey(syncDataResponse.synckey);
                }

                // The next poll starts before messages and groups are handled, using the key just
                // stored.
                checkAndSync();

                if (null != syncDataResponse.messages) {
                    MessagePresenter.getInstance().receiveMessage(syncDataResponse.messages);
                }

                if (null != syncDataResponse.groups) {
                    DevicePresenter.getInstance().getDeviceList();
                }
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                super.onError(baseResponse);
                // A null error ends polling, since checkAndSync is not called again.
                if (null == baseResponse) {
                    return;
                }
                // Five 502 replies in a row bring the count to 5, which triggers a reminder check
                // and starts the count over. Polling continues either way unless the error_id
                // below stops it.
                if (baseResponse.responseCode == 502) {
                    error502Count = error502Count + 1;
                    if (error502Count >= 5) {
                        error502Count = 0;
                        checkReminder();
                    }
                } else
                    error502Count = 0;


                LogHelper.d("syncCheck","error_id",baseResponse.error_id+"","error_msg",baseResponse.error_msg);
                // FORBIDDEN (11) ends polling. DUPLICATION_ERROR (15) runs a bind check instead of
                // polling again.
                if (baseResponse.error_id == BaseResponse.FORBIDDEN) {
                    return;
                }
                if (baseResponse.error_id == BaseResponse.DUPLICATION_ERROR) {
                    DevicePresenter.getInstance().devicebindCheck("10086");
                } else {
                    checkAndSync();
                }

            }
        });
    }


    /**
     * Only a successful reply restarts polling from here. If that reply holds fewer than three
     * keys, nothing is stored, and checkAndSync then calls syncInit again.
     */
    public void syncInit() {
        LogHelper.d("localSyncKey", localSyncKey);
        SyncModel.getInstance().syncInit(new HttpCallback<SynckeyListResponse>() {
            @Override
            public void onSuccess(SynckeyListResponse syncKeyResponse) {
                super.onSuccess(syncKeyResponse);
                if (null != syncKeyResponse)
                    parserSyncKey(syncKeyResponse.synckey);
                checkAndSync();
            }
        });
    }

    private void parserSyncKey(List<SynckeyResponse> synckeyList) {
        // Fewer than three entries leaves both stored forms unchanged.
        if (null == synckeyList || synckeyList.size() < 3) {
            return;
        }

        SynckeyListResponse synckeyListResponse = new SynckeyListResponse();
        synckeyListResponse.synckey = synckeyList;
        // The full list, including entries past the third, is kept only in this JSON, which
        // checkAndSync sends.
        updateLocalSyncKeyJson(JsonUtil.toJson(synckeyListResponse));


        // Only the first three entries go into the compact string: keys 1, 2, 3 with values 10,
        // 20, 30 give "1_10|2_20|3_30".
        String synckeyToStr = String.format(Locale.US, "%s_%s|%s_%s|%s_%s",
                synckeyList.get(0).key,synckeyList.get(0).value,
                synckeyList.get(1).key,synckeyList.get(1).value,
                synckeyList.get(2).key,synckeyList.get(2).value );

        updateLocalSyncKey(synckeyToStr);
    }

    /**
     * The synchronized accessors share this instance's lock, so reads and writes of the stored
     * keys do not interleave.
     */
    private synchronized void updateLocalSyncKey(String localSyncKey) {
        LogHelper.d("syncKey",localSyncKey);
        SharedPreferenceUtils.putString(application, "key_sync_key", localSyncKey);
    }

    private synchronized void updateLocalSyncKeyJson(String localSyncKeyJson) {
        LogHelper.d("syncKeyJson",localSyncKeyJson);
        SharedPreferenceUtils.putString(application, "key_sync_key_json", localSyncKeyJson);
    }

    private synchronized String getLocalSyncKey() {
        return SharedPreferenceUtils.getString(application, "key_sync_key");
    }

    private synchronized String getLocalSyncKeyJson() {
        return SharedPreferenceUtils.getString(application, "key_sync_key_json");
    }


    public void checkSurvey() {
        // SurveyCallback sets is_show_survey, so the survey is asked for once until MainActivity clears it.
        if (SharedPreferenceUtils.getBoolean(application, "is_show_survey")) return;
        SurveyCallback callback = new SurveyCallback();
        callback.presenter = this;
        SyncModel.getInstance().checkSurvey(callback);
    }

    public void checkReminder() {
        // presenter is set before the request so the callback can reach the handlers and
        // application.
        ReminderCallback callback = new ReminderCallback();
        callback.presenter = this;
        SyncModel.getInstance().checkReminder(callback);
    }

    /**
     * Posts force_update, with the reminder's text, only if the store's version is not below
     * to_version, compared number by number ("1.10" is above "1.9").
     */
    final void handleUpdate(ReminderResponse response) {

        final String from_version = response.getFrom_version();
        final String to_version = response.getTo_version();
        GooglePlayStore playStore = new GooglePlayStore(application);

        // The update event is posted from this listener, which is registered before
        // checkNewVersion is called.
        playStore.setCheckVersionListener(((newVersion, releaseNote, hasNewVersion) -> {

            // Nothing is posted when the store reports no new version or one below to_version;
            // from_version is only carried into the bean.
            if (hasNewVersion) {
                if (GooglePlayStore.compareVersion(newVersion, to_version) >= 0) {
                    ReminderUpdateBean bean = new ReminderUpdateBean(from_version, to_version);
                    bean.setContent(response.getReminder());
                    CallBus.getInstance().post("force_update", null, bean);
                }
            }
        }));
        playStore.checkNewVersion();
    }

    final void handleRegular(ReminderResponse response) {
        // Start and end are epoch seconds held as strings; Long.valueOf throws
        // NumberFormatException if either is null or not a number.
        String start_time = response.getStart_time();
        String end_time = response.getEnd_time();
        long currentTime = System.currentTimeMillis() / 1000;
        // Both bounds are inclusive; outside the window the app-version check is posted instead.
        if (Long.valueOf(start_time) <= currentTime && currentTime <= Long.valueOf(end_time)) {

            String message = response.getReminder();
            String startTime = DateUtils.getDateTimeStrFormat(Long.valueOf(start_time));
            String endTime = DateUtils.getDateTimeStrFormat(Long.valueOf(end_time));

            // Matches ##, then ten digits, then ##. The first match is replaced by the formatted
            // start and the second by the formatted end, so "Down ##1234567890## to
            // ##1234567899##" gets both times. replace swaps every copy of a matched token, and a
            // third token is left as it is.
            String pattern = "(##[0-9]{10}##)";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(message);
            String mStart = "";
            String mEnd = "";
            if (m.find()) {
                mStart = m.group(0);
            }
            if (m.find()) {
                mEnd = m.group(0);
            }
            // replacing an empty placeholder would insert the time between every character
            if (!mStart.isEmpty()) {
                message = message.replace(mStart, startTime);
            }
            if (!mEnd.isEmpty()) {
                message = message.replace(mEnd, endTime);
            }
            ReminderRegularBean bean = new ReminderRegularBean(message);
            CallBus.getInstance().post("regular_reminder", null, bean);
        } else {

            CallBus.getInstance().post("check_app_new_version", null);
        }
    }

    final void handlerEmergency(ReminderResponse response) {
        // The reminder text is posted unchanged, with no time window check.
        String mentMessage = response.getReminder();
        ReminderEmergencyBean reminderEmergencyBean = new ReminderEmergencyBean(mentMessage);
        CallBus.getInstance().post("emergency_reminder", null, reminderEmergencyBean);
    }

    /**
     * Sends the survey id with the account's uid. Both callbacks only call their base methods, so
     * the result is not acted on here.
     */
    public void noMoreSurvey(String id) {
        NoMoreSurveyRequest request = new NoMoreSurveyRequest();
        request.setSurvey_id(id);
        request.setUid(AccountPresenter.getInstance().getAccountEntity().uid);

        SyncModel.getInstance().noSurvey(request, new HttpCallback<BaseResponse>() {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
            }
        });
    }

}
