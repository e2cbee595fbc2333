/*
 * Response that carries only the list of sync key entries.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class SynckeyListResponse extends BaseResponse {
    public List<SynckeyResponse> synckey;
}
