/*
 * A BaseResponse HTTP callback that adds nothing to the HttpCallback base behaviour.
 */
package com.ralsadex.wearable.presenter.file;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

    class FilePresenter$8 extends HttpCallback<BaseResponse> {
    }
