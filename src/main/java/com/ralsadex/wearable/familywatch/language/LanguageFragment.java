/*
 * Lets the user see and change the watch's language for the device returned by getMT30DeviceId.
 * initView binds the views, asks DevicePresenter for the device settings and shows a wait dialog.
 * When the settings-change event arrives, updateDeviceLanguage builds a new LanguageAdapter from
 * the device's language list and ticks the current language. A tap writes the chosen language into
 * the device's shared SettingsEntity and sends it. The settings-set event then reports success or
 * failure and moves the tick to the language now stored in the device map. deviceId is read once
 * in initView and used by every later call.
 */
package com.ralsadex.wearable.familywatch.language;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.List;

public class LanguageFragment extends CallBusFragment implements LanguageAdapter.OnItemClickListener {
    @BindView(R.id.app_language_settings_rv)
    RecyclerView mLanguageRecycler;
    private LanguageAdapter mAdapter;
    /**
     * Defaults to "en" and is replaced by the device's setting when the settings arrive.
     */
    private String mCurLanguage = "en";
    private DialogHelper mRefreshDialog;
    private String deviceId;

    @Override
    protected String[] registerCallbus() {
        // These event names must match the strings that updateEvent compares against.
        return new String[]{"callbus_device_settings_change","callbus_device_settings_set"};
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_language_setting;
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this,rootView);

        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        // request the current device settings; the answer arrives as "callbus_device_settings_change"
        DevicePresenter.getInstance().EventInterface(10547203,deviceId);

        // The dialog is created only once and reused. Its type argument and colors are passed to
        // DialogHelper unchanged.
        if (null == mRefreshDialog) {
            mRefreshDialog = new DialogHelper(getContext(), 5).setContentText(getString(R.string.please_wait));
            mRefreshDialog.getProgressHelper().setBarColor(getResources().getColor(com.ralsadex.wearable.view.R.color.colorAccent));

        }
        mRefreshDialog.show();
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.language_for_watch);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String eventType, BaseResponse response, Object... object) {
        // The two checks are separate ifs, so each event name is tested on its own.
        if (eventType.equals("callbus_device_settings_change")) {
            updateDeviceLanguage();
        }
        if (eventType.equals("callbus_device_settings_set")) {
            // An error_id of 0 means success. The tick is then set from the language stored in the
            // device map, not from the string that was tapped.
            if(response.error_id == 0){
                CommonUtil.showMessage(getActivity(), getString(R.string.update_language_success));
                if(mAdapter!=null){
                    mAdapter.setCurLanguage(DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.language);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                CommonUtil.showMessage(getActivity(),response.error_msg);
            }
        }
    }

    @Override
    public void onItemClick(String language) {

        // The language is written into the SettingsEntity held in mapDeviceEntity itself, so the
        // map already holds the new value before the device answers.
        SettingsEntity settings = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings;
        settings.language = language;
        // send the changed settings; the result arrives as "callbus_device_settings_set"
        DevicePresenter.getInstance().EventInterface(10485763, deviceId, settings);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and set to null, so the next initView builds a fresh one.
        if(mRefreshDialog!=null) {
            mRefreshDialog.dismiss();
            mRefreshDialog = null;
        }
    }

    private void updateDeviceLanguage() {
        // The dialog is only hidden here, so onDestroyView can still dismiss it later.
        if(mRefreshDialog!=null)
            mRefreshDialog.hide();
        DeviceEntity mDevice = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        // Without settings the method returns early, leaving the dialog hidden and the list as it
        // was.
        if (mDevice == null || mDevice.settings == null) {
            return;
        }
        mCurLanguage = mDevice.settings.language;
        List<String> languageItems;
        // The language list from properties is preferred, and settings.languages is used only when
        // that list is empty.
        if(!TextUtil.isEmpty(mDevice.properties.languages)){
            languageItems = mDevice.properties.languages;
        }else{
            languageItems = mDevice.settings.languages;
        }
        // A new adapter is built on every settings-change event, replacing the list and its tick
        // state.
        mAdapter = new LanguageAdapter(getContext(),languageItems);
        mAdapter.setOnItemClickListener(this);
        mLanguageRecycler.setAdapter(mAdapter);
        mLanguageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no stored language, "English" is passed in, and setCurLanguage picks index 0 unless
        // some entry is exactly "English".
        if(!TextUtil.isEmpty(mCurLanguage)) {
            mAdapter.setCurLanguage(mCurLanguage);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.setCurLanguage("English");
            mAdapter.notifyDataSetChanged();
        }
    }
}
