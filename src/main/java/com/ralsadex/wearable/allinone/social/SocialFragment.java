/*
 * Fragment placeholder that inflates fragment_social through CallBusFragment and leaves every
 * other hook empty.
 */
package com.ralsadex.wearable.allinone.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class SocialFragment extends CallBusFragment {

    @Override
    protected String[] registerCallbus() {
        // An empty array registers no CallBus keys for this fragment.
        return new String[0];
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_social;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

    }

    @Override
    protected void updateView() {

    }

    /**
     * Left empty, so any event delivered here is ignored.
     */
    @Override
    protected void updateEvent(String key, BaseResponse response, Object... values) {

    }
}
