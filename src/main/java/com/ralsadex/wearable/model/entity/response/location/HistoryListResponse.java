/*
 * Location history for one device: a list of fixes and the device id.
 */
package com.ralsadex.wearable.model.entity.response.location;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class HistoryListResponse extends BaseResponse{
    public List<LocationResponse> locations;
    public String device_id;
}
