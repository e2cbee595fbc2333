/*
 * Response carrying one int power value plus the inherited error fields.
 */
package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

/**
 * power value
 *
 */
public class PowerResponse extends BaseResponse {
    public int power;
}
