/*
 * Fixes JSONAdapter's type to SyncDataResponse; its constructor passes null as both application
 * and callback.
 */
package com.ralsadex.wearable.model.manager.sync;

import com.ralsadex.wearable.model.entity.response.sync.SyncDataResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class SyncDataAdapter extends JSONAdapter<SyncDataResponse>
{
    protected SyncDataAdapter()
    {
        super(null, null);
    }
}
