/*
 * Response holding a single bind flag returned by a bind check.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class BindCheckResponse extends BaseResponse{
    public boolean bind;
}
