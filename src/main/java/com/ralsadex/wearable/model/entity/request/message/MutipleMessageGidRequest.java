/*
 * Request type with no fields of its own, adding nothing to BaseRequest but an empty constructor.
 */
package com.ralsadex.wearable.model.entity.request.message;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class MutipleMessageGidRequest extends BaseRequest {
    /**
     * 以gid标识，多条
     */

    public MutipleMessageGidRequest(){

    }
}
