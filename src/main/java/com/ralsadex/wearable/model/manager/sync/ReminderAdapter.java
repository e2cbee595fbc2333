/*
 * Binds JSONAdapter to ReminderResponse so SyncModel.checkReminder can pass the reminder reply,
 * with the application and the caller's callback, to HttpClient.
 */
package com.ralsadex.wearable.model.manager.sync;

import android.app.Application;
import com.ralsadex.wearable.model.entity.response.sync.ReminderResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

/**
 * Named subclass that keeps ReminderResponse readable by reflection.
 */
class ReminderAdapter extends JSONAdapter<ReminderResponse>
{
    protected ReminderAdapter(Application application, HttpCallback callback)
    {
        super(application, callback);
    }
}
