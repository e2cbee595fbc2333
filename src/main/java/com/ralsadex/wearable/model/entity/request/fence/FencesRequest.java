/*
 * Wraps one FenceRequest under the field fence, storing the reference passed in.
 */
package com.ralsadex.wearable.model.entity.request.fence;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class FencesRequest extends BaseRequest {
    public FenceRequest fence;

    public FencesRequest(FenceRequest fence) {
        this.fence = fence;
    }
}
