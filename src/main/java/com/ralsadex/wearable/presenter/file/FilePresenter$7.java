/*
 * An upload callback that first runs the base onSuccess. Then, if the response is non-null, it
 * posts the response on CallBus under callbus_http_upload_voice with its chatType and duration
 * fields.
 */
package com.ralsadex.wearable.presenter.file;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

    class FilePresenter$7 extends HttpCallback<FileUploadResponse> {
        int chatType;
        int duration;

        @Override
        public void onSuccess(FileUploadResponse basicResponse) {
            super.onSuccess(basicResponse);
            if (basicResponse != null) {
                CallBus.getInstance().post("callbus_http_upload_voice", basicResponse,chatType,duration);
            }
        }
    }
