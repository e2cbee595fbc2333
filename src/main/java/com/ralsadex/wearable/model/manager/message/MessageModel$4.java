/*
 * Declares a JSONAdapter typed to MutipleMessageResponse whose constructor hands null for both
 * adapter arguments.
 */
package com.ralsadex.wearable.model.manager.message;

import com.ralsadex.wearable.model.entity.response.message.MutipleMessageResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class MessageModel$4 extends JSONAdapter<MutipleMessageResponse> {
    protected MessageModel$4() {
        super(null, null);
    }
}
