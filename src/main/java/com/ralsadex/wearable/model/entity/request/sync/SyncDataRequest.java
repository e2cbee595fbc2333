/*
 * Subtype of BaseRequest with no fields or methods of its own.
 */
package com.ralsadex.wearable.model.entity.request.sync;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class SyncDataRequest extends BaseRequest {
}
