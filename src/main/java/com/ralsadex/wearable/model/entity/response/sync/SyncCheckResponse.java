/*
 * Sync check result that carries a single integer selector.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class SyncCheckResponse extends BaseResponse {
    public int selector;
}
