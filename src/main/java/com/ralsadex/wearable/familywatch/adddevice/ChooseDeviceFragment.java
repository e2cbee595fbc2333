/*
 * A device-type picker with a skip label on the title bar. Three tiles share one click handler.
 * The family-watch tile replaces this screen with AddFamilyWatchFragment through the host
 * AddDeviceActivity, and clicks on the other two tiles return without any effect.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class ChooseDeviceFragment extends CallBusFragment {
    @BindView(R.id.add_device_family_watch)
    RelativeLayout add_device_f;


    @Override
    protected int getLayout() {
        return R.layout.fragment_choose_device;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.choose_device);
        setTitleRightText(R.string.skip);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);

    }

    /**
     * Dispatches on the clicked view's id. The host must be AddDeviceActivity, or the cast throws.
     */
    @OnClick({R.id.add_device_family_watch, R.id.add_device_mb12, R.id.add_device_mb22})
    public void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.add_device_family_watch:
                ((AddDeviceActivity) getActivity()).switchframent(new AddFamilyWatchFragment());

                break;

            // These two cases end without side effects.
            case R.id.add_device_mb12:
                break;
            case R.id.add_device_mb22:
                break;

        }
    }


    @Override
    protected void updateEvent(String event, BaseResponse data, Object... objects) {

    }

    @Override
    protected void updateView() {

    }

}
