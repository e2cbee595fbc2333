/*
 * Response that carries only a message count.
 */
package com.ralsadex.wearable.model.entity.response.message;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class MutipleMessageResponse extends BaseResponse {
    public int count;
}
