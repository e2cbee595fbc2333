/*
 * Describes a fence with a name, a radius, an active flag and a LocationRequest, all assigned
 * together in the constructor.
 */
package com.ralsadex.wearable.model.entity.request.fence;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class FenceRequest extends BaseRequest {
    public double radius;
    public String name;
    public boolean active;
    public LocationRequest location;

    /**
     * Takes name before radius, unlike the field order.
     */
    public FenceRequest(String name, double radius, boolean active, LocationRequest location) {
        this.name = name;
        this.radius = radius;
        this.active = active;
        this.location = location;
    }
}
