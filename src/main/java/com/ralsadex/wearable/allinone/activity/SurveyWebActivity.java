/*
 * Shows the survey web screen by inflating activity_survey_web in a plain Activity, with no other
 * setup.
 */
package com.ralsadex.wearable.allinone.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralsadex.wearable.allinone.R;

public class SurveyWebActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_survey_web);
        }
    }
