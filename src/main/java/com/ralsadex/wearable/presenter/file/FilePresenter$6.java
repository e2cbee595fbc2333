/*
 * An upload-response HTTP callback that adds nothing to the HttpCallback base behaviour.
 */
package com.ralsadex.wearable.presenter.file;

import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

    class FilePresenter$6 extends HttpCallback<FileUploadResponse> {
    }
