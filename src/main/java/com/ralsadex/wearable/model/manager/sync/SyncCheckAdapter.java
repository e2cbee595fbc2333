/*
 * Fixes JSONAdapter's type to SyncCheckResponse; its constructor passes null as both application
 * and callback.
 */
package com.ralsadex.wearable.model.manager.sync;

import com.ralsadex.wearable.model.entity.response.sync.SyncCheckResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class SyncCheckAdapter extends JSONAdapter<SyncCheckResponse>
{
    protected SyncCheckAdapter()
    {
        super(null, null);
    }
}
