/*
 * Request type with no fields of its own, adding nothing to BaseRequest but an empty constructor.
 */
package com.ralsadex.wearable.model.entity.request.message;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class MutipleMessageUidRequest extends BaseRequest {
    /**
     * 以uid标识，多条
     */

    public MutipleMessageUidRequest(){

    }
}
