/*
 * Wraps the list of FenceResponse entries returned under fences.
 */
package com.ralsadex.wearable.model.entity.response.fence;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class FenceListResponse extends BaseResponse{
    public List<FenceResponse> fences;
}
