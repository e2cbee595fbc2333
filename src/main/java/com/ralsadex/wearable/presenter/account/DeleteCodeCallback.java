/*
 * HttpCallback for a delete-code request: after the default handling, it posts the BaseResponse,
 * on success or error alike, on the callbus_account_delete_code key.
 */
package com.ralsadex.wearable.presenter.account;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

class DeleteCodeCallback extends HttpCallback<BaseResponse> {
    @Override
    public void onError(BaseResponse baseResponse) {
        super.onError( baseResponse );
        CallBus.getInstance().post("callbus_account_delete_code", baseResponse);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        super.onSuccess( baseResponse );
        CallBus.getInstance().post("callbus_account_delete_code", baseResponse);
    }
}
