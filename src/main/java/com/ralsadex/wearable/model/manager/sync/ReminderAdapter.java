package com.ralsadex.wearable.model.manager.sync;

import com.ralsadex.wearable.model.entity.response.sync.ReminderResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

/**
 * Named subclass that keeps ReminderResponse readable by reflection. It has no application and no
 * callback.
 */
class ReminderAdapter extends JSONAdapter<ReminderResponse>
{
    protected ReminderAdapter()
    {
        super(null, null);
    }
}
