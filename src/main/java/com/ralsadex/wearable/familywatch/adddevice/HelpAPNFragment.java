/*
 * Shows a static help screen for devices that cannot pair. Its one tappable entry opens
 * APNFragment inside AddDeviceActivity with a "bind" argument of 1. It has no callbus
 * subscriptions and its update hooks are empty, so nothing changes after the layout is bound.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.apn.APNFragment;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class HelpAPNFragment extends CallBusFragment {

    @Override
    protected String[] registerCallbus() {
        // An empty array subscribes to no callbus events, which is why updateEvent below has
        // nothing to handle.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.cant_pair));
        setMainLayoutBackgroundImg(R.drawable.pair_verification_code);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding wires the tv_apn_setting click to OnClick through HelpAPNFragment_ViewBinding.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String moduleName, BaseResponse response, Object... args) {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_help_apn;
    }


    @OnClick(R.id.tv_apn_setting)
    void OnClick() {
        // The host must be AddDeviceActivity, or the cast below throws ClassCastException.
        APNFragment adf = new APNFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bind", 1);
        adf.setArguments(bundle);
        ((AddDeviceActivity) getActivity()).switchTagframent(adf, "apnFragment");
    }
}
