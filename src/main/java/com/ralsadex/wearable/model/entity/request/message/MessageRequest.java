/*
 * Request body carrying one MessageResponse; the constructor stores the given reference as is,
 * without copying or checking it.
 */
package com.ralsadex.wearable.model.entity.request.message;

import com.ralsadex.wearable.model.entity.request.BaseRequest;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;

public class MessageRequest extends  BaseRequest{
    public MessageResponse message;

    public MessageRequest(MessageResponse mMessage){
        this.message = mMessage;
    }

}
