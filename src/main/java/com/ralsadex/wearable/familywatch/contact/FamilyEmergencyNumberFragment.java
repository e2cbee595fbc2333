/*
 * Lets the user view and save the single emergency (sos) number of the current device. updateView
 * fills the text field from the sosNumber argument, and the title's save button sends the typed
 * number through DevicePresenter.updateSettings. updateEvent handles the
 * callbus_device_settings_set event, the one event this fragment registers. There, error_id 0
 * leaves the screen and any other value shows a failure message.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * family emergency number fragment
 */
public class FamilyEmergencyNumberFragment extends CallBusFragment {
    @BindView(R.id.contact_emergency_number_et)
    EditText mContactEmergencyNumberEt;
    private Unbinder unbinder;

    /**
     * Null unless the fragment arguments carry sosNumber; a null value leaves the field as laid
     * out.
     */
    private String sosNumber = null;
    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleText(com.ralsadex.wearable.familywatch.R.string.family_emergency_number);
        setTitleRightBtnClickable(true);
        setTitleRightText(com.ralsadex.wearable.familywatch.R.string.save);


    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void updateView() {

        Bundle data=getArguments();
        if(data!=null){
            sosNumber = data.getString("sosNumber");
        }

        if(sosNumber!=null){
            mContactEmergencyNumberEt.setText(sosNumber);
        }

    }

    @Override
    protected void updateEvent(String eventType, BaseResponse baseResponse, Object... datas) {
        if (eventType.equals("callbus_device_settings_set")) {
            if (baseResponse.error_id == 0) {
                // Success closes this screen through the activity's back handling.
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), com.ralsadex.wearable.familywatch.R.string.contact_modify_failed);
            }
        }
    }

    @Override
    protected int getLayout() {
        return com.ralsadex.wearable.familywatch.R.layout.fragment_family_emergency_number;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClickRightButton(View view) {
        // The field text is sent as it is, so an empty field saves an empty string as the number.
        sendEmergencyNumber(mContactEmergencyNumberEt.getText().toString());
    }


    private void sendEmergencyNumber(String number) {
        DevicePresenter mPresenter = DevicePresenter.getInstance();
        // The device is looked up in the presenter's map by the MT30 device id; when it is absent,
        // a failure message is shown and nothing is sent.
        DeviceEntity device = mPresenter.mapDeviceEntity.get(mPresenter.getMT30DeviceId());
        if (device == null) {
            CommonUtil.showMessage(getActivity(), com.ralsadex.wearable.familywatch.R.string.contact_modify_failed);
            return;
        }
        SettingsEntity settings = device.settings;
        if (settings == null) {
            // A new SettingsEntity is built only when the device has none; otherwise the device's
            // own settings object is changed below before updateSettings is called.
            settings = new SettingsEntity(null);
        }
        List<String> emergencyNumber = new ArrayList<>();
        emergencyNumber.add(number);
        // Replaces the whole sos list with this one number, dropping any other numbers stored
        // there.
        settings.sos = emergencyNumber;
        DevicePresenter.getInstance().updateSettings(DevicePresenter.getInstance().getMT30DeviceId(), settings);
    }
}
