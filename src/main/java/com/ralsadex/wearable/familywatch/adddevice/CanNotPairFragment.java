/*
 * A two-choice screen titled with the cant_pair string. The yes button sets DeviceBean.isprompt
 * and returns to the previous screen, while the no button replaces this screen with
 * HelpAPNFragment through the host activity. Both DeviceBean flags are cleared on every resume, so
 * a true isprompt left by an earlier yes press never carries into a new visit.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class CanNotPairFragment extends CallBusFragment {

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.cant_pair));
        setMainLayoutBackgroundImg(R.drawable.pair_verification_code);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_can_not_pair;
    }

    @OnClick(R.id.tv_apn_yes)
    void yesOnClick() {
        DeviceBean.isprompt = true;
        getActivity().onBackPressed();
    }

    /**
     * Assumes the host is AddDeviceActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    @OnClick(R.id.tv_apn_no)
    void noOnClick() {
        ((AddDeviceActivity) getActivity()).switchframent(new HelpAPNFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so both flags start false whenever this screen comes to the front.
        DeviceBean.isJump = false;
        DeviceBean.isprompt = false;
    }

    @Override
    protected void updateEvent(String event, BaseResponse data, Object... objects) {

    }

    @Override
    protected void updateView() {

    }

}
