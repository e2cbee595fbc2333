/*
 * Binds JSONAdapter to SurveyResponse so SyncModel.checkSurvey can pass the survey reply, with the
 * application and the caller's callback, to HttpClient.
 */
package com.ralsadex.wearable.model.manager.sync;

import android.app.Application;
import com.ralsadex.wearable.model.entity.response.sync.SurveyResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

/**
 * Named subclass that keeps SurveyResponse readable by reflection.
 */
class SurveyAdapter extends JSONAdapter<SurveyResponse>
{
    protected SurveyAdapter(Application application, HttpCallback callback)
    {
        super(application, callback);
    }
}
