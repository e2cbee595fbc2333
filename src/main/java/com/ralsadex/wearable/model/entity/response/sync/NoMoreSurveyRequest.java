/*
 * Request asking not to show a survey to a user again; never starts true and has no setter, so it
 * stays true on every instance.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class NoMoreSurveyRequest extends BaseRequest {
    private String uid;//用户id
    private String survey_id;//调查问卷id
    private boolean never = true;//不再弹出调查

    public NoMoreSurveyRequest() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }
}
