/*
 * Collects a feedback message with optional metadata. The constructor sets only uid and message;
 * the other private fields stay null until their setters are called.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class FeedbackRequest extends BaseRequest {
    private String uid;
    private String date;
    private String type;
    private String message;
    private String issue_type;
    private String country;
    private String app_version;
    private String attachment;

    public FeedbackRequest(String uid, String message) {
        this.uid = uid;
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The setter name differs from the field it writes, app_version.
     */
    public void setAppversion(String appversion) {
        this.app_version = appversion;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
