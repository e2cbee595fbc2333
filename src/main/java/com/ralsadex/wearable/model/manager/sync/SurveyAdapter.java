package com.ralsadex.wearable.model.manager.sync;

import com.ralsadex.wearable.model.entity.response.sync.SurveyResponse;
import com.ralsadex.wearable.model.http.adapter.JSONAdapter;

/**
 * Named subclass that keeps SurveyResponse readable by reflection. It has no application and no
 * callback.
 */
class SurveyAdapter extends JSONAdapter<SurveyResponse>
{
    protected SurveyAdapter()
    {
        super(null, null);
    }
}
