/*
 * Fitness tab screen, shown with the title bar hidden. It subscribes to no bus topics. Tapping the
 * no-device text opens the add-device flow. Each updateView call asks DevicePresenter to reload
 * the device list while its device map is still empty.
 */
package com.ralsadex.wearable.movebond.fitness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.movebond.R;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class FitnessFragment extends CallBusFragment {

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain tv_no_device; otherwise findViewById returns null and setting
        // the listener throws.
        TextView noTrack = (TextView) view.findViewById(R.id.tv_no_device);
        noTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipUtil.skip2AddDevice(getActivity());
            }
        });
    }

    @Override
    protected void updateView() {
        // Only an empty map triggers a fetch, so once devices are loaded, repeated refreshes do
        // not request the list again.
        if (TextUtil.isEmpty(DevicePresenter.getInstance().mapDeviceEntity)) {
            DevicePresenter.getInstance().getDeviceList();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fitness;
    }

    @Override
    protected void updateEvent(String rspType, BaseResponse rsp,
                               Object... objects) {

    }
}
