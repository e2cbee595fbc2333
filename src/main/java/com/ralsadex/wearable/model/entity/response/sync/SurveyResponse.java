/*
 * Response that carries one survey's id and address, kept private and read or replaced through
 * public accessors.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class SurveyResponse extends BaseResponse {
    private String survey_id;//调查问卷id
    private String survey_url;//调查问卷地址

    /**
     * Both constructors are package-private, so only classes in this sync package can call them,
     * while the getters and setters are public.
     */
    SurveyResponse() {
    }

    SurveyResponse(String survey_id, String survey_url) {
        this.survey_id = survey_id;
        this.survey_url = survey_url;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public void setSurvey_url(String survey_url) {
        this.survey_url = survey_url;
    }
}
