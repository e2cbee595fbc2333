/*
 * Declares a JSONAdapter for FileUploadResponse whose constructor passes null for both adapter
 * arguments.
 */
package com.ralsadex.wearable.model.manager.file;

import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

class FileModel$3 extends JSONAdapter<FileUploadResponse> {
    protected FileModel$3() {
        super(null, null);
    }
}
