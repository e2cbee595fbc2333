package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

/**
 * Family-watch step between choosing the device type and scanning the watch's QR code.
 */
public class AddFamilyWatchFragment extends CallBusFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_add_family_watch;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.family_watch);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view.findViewById(R.id.add_family_watch_scan).setOnClickListener(v ->
                ((AddDeviceActivity) getActivity()).switchframent(new ScanQRCodeFragment()));
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String name, BaseResponse response, Object... object) {

    }
}
