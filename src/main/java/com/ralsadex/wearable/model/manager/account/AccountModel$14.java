/*
 * JSON response adapter for BaseResponse that is built with no application and no callback.
 */
package com.ralsadex.wearable.model.manager.account;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class AccountModel$14 extends JSONAdapter<BaseResponse> {
    protected AccountModel$14() {
        super(null,null);
    }
}
