/*
 * One fence: id, name, active flag, a LocationResponse and a double radius whose unit the code
 * does not state.
 */
package com.ralsadex.wearable.model.entity.response.fence;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationResponse;

public class FenceResponse extends BaseResponse{
    public String _id;
    public String name;
    public boolean active;
    public LocationResponse location;
    public double radius;
}
