/*
 * Declares a JSONAdapter typed to BaseResponse whose constructor passes null for both arguments.
 */
package com.ralsadex.wearable.model.manager.file;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class FileModel$4 extends JSONAdapter<BaseResponse> {
    protected FileModel$4() {
        super(null, null);
    }
}
