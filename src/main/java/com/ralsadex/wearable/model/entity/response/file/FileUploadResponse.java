/*
 * Upload result carrying the fid returned for an uploaded file.
 */
package com.ralsadex.wearable.model.entity.response.file;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class FileUploadResponse extends BaseResponse{
    public String fid;
}
