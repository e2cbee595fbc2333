/*
 * Request listing messages by their mids; the list stays null until a caller assigns it.
 */
package com.ralsadex.wearable.model.entity.request.message;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

import java.util.List;

public class MutipleMessageRequest extends BaseRequest {
    public List<String> mids;
    public MutipleMessageRequest(){

    }
}
