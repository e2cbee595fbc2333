/*
 * Relays the outcome of a delete-by-group HTTP request to the CallBus: the error path and the
 * success path both post under the same event key, so subscribers must tell them apart by the
 * payload's type.
 */
package com.ralsadex.wearable.presenter.message;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.message.MutipleMessageResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

public class MessageDeleteByGroupCallback extends HttpCallback<MutipleMessageResponse> {
    @Override
    public void onError(BaseResponse baseResponse) {
        super.onError(baseResponse);
        CallBus.getInstance().post("bus_delete_mutiple_message_by_group_success", baseResponse);
    }

    @Override
    public void onSuccess(MutipleMessageResponse mutipleMessageResponse) {
        super.onSuccess(mutipleMessageResponse);
        CallBus.getInstance().post("bus_delete_mutiple_message_by_group_success", mutipleMessageResponse);
    }
}
