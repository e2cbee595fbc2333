/*
 * One sync key entry, an integer key paired with an integer value.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class SynckeyResponse extends BaseResponse {
    public int key;
    public int value;
}
