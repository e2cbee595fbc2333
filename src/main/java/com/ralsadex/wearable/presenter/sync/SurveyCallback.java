/*
 * Receives the survey reply for SyncPresenter.checkSurvey and posts check_survey with the response
 * when it carries both a survey id and a URL.
 */
package com.ralsadex.wearable.presenter.sync;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.SurveyResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;

class SurveyCallback extends HttpCallback<SurveyResponse> {
    /**
     * Assigned by checkSurvey; its application is used for the preference writes.
     */
    SyncPresenter presenter ;
    @Override
    public void onError(BaseResponse response) {
        // The flag is set on error as well as on success, so checkSurvey does not ask again after
        // a failure either.
        SharedPreferenceUtils.putBoolean(presenter.application,"is_show_survey",true);
        super.onError(response);
    }
    @Override
    public void onSuccess(SurveyResponse surveyResponse) {
        super.onSuccess(surveyResponse);
        SharedPreferenceUtils.putBoolean(presenter.application,"is_show_survey",true);
        if (surveyResponse!= null&&!TextUtil.isEmpty(surveyResponse.getSurvey_id()) && !TextUtil.isEmpty(surveyResponse.getSurvey_url())) {
            CallBus.getInstance().post("check_survey", null,surveyResponse);
        }
    }
}
