/*
 * Shows the achievement page that MeActivity places in its fragment container. It hides its own
 * title bar, binds views from fragment_achievement with ButterKnife, and returns an empty callbus
 * key list. Its event and view update handlers are empty.
 */
package com.ralsadex.wearable.allinone.me.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

/**
 *成就
 */
public class AchievementFragment extends CallBusFragment {

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        // Hidden because MeActivity's itemCommonEvent already puts the page title on the
        // activity's own bar.
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_achievement;
    }


    @Override
    protected void updateEvent(String key, BaseResponse data, Object... objArgs) {

    }

    @Override
    protected void updateView() {
    }
}
