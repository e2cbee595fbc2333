/*
 * Lets the user switch automatic power on and off for the current device and pick boot and
 * shutdown times, held as seconds after midnight. updateView loads the device's SettingsEntity,
 * and init fills the toggle and the two time labels from it. Time pickers change boot_time and
 * shutdown_time; savePower writes them into the entity after taking a snapshot of the old values
 * and sends the update through DevicePresenter. updateEvent handles the
 * "callbus_device_settings_set" result by leaving the page on success or restoring the snapshot on
 * failure, and onStop saves silently and re-registers for that result if a save is pending.
 */
package com.ralsadex.wearable.familywatch.shutdown;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 定时关机页面
 */

public class RegularShutDownFragment extends CallBusFragment {

    @BindView(R.id.tb_automatic_power)
    ToggleButton tb_automatic_power;
    @BindView(R.id.tv_boot_time)
    TextView tv_boot_time;
    @BindView(R.id.tv_shutdown_time)
    TextView tv_shutdown_time;
    /**
     * These are the times being edited, in seconds after midnight (28800 is 08:00); they reach
     * settingsEntity only in savePower.
     */
    long boot_time;
    long shutdown_time;
    /**
     * This and the two fields below hold the entity's values from just before the last save,
     * restored if the result carries an error.
     */
    private boolean old_auto_power_onoff;
    private long old_boot_time;
    private long old_shutdown_time;
    /**
     * True from updateView until onStop. updateEvent only acts on save results while it is true
     * or while a save sent by savePower is awaiting its result.
     */
    private boolean isActivite;
    /**
     * Set when savePower sends an update and cleared by the first result event that is handled.
     */
    private boolean isSaving;
    private SettingsEntity settingsEntity;
    private String device_id;
    private DeviceEntity deviceEntity;

    @Override
    protected String[] registerCallbus() {
        // This single event is also the list that onStop registers again and updateEvent
        // unregisters.
        return new String[]{"callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.regular_shutdown);
        setTitleRightText(R.string.save);
        // The right title button is hidden; saving goes through savePower instead.
        setTitleRightBtnVisibility(View.GONE);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        init();
    }

    private void init() {
        // Returns early while the entity is not loaded yet; updateView calls init again once it
        // is.
        if (settingsEntity == null) {
            return;
        }
        // A stored 0 counts as unset: boot defaults to 28800 s (08:00) and shutdown to 72000 s
        // (20:00).
        boot_time = settingsEntity.boot_time == 0 ? 28800 : settingsEntity.boot_time;
        shutdown_time = settingsEntity.shutdown_time == 0 ? 72000 : settingsEntity.shutdown_time;
        tb_automatic_power.setChecked(settingsEntity.auto_power_onoff);
        tv_boot_time.setText(getTimeFormat(boot_time));
        tv_shutdown_time.setText(getTimeFormat(shutdown_time));
        tbClickable(settingsEntity.auto_power_onoff);
    }

    @Override
    protected void updateView() {
        isActivite = true;
        // The map must hold an entry for this id, since its settings are read without a null
        // check.
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        settingsEntity = deviceEntity.settings;
        init();
    }

    @Override
    protected void updateEvent(String eventType, BaseResponse baseResponse, Object... object) {
        if (eventType.equals("callbus_device_settings_set")) {
            // Results are handled only while the page is shown or while this fragment's own save
            // is still awaiting its result.
            if (isActivite || isSaving) {
                isSaving = false;
                // The registration made in onStop served only this one result, so it is dropped
                // once the result has arrived.
                if (!isActivite) {
                    CallBus.getInstance().unregister(registerCallbus(), this);
                }
                // error_id 0 closes the page while it is shown. Any other value rolls
                // settingsEntity back to the snapshot taken in savePower.
                if (baseResponse.error_id == 0) {
                    if (isActivite) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                } else {
                    settingsEntity.auto_power_onoff = old_auto_power_onoff;
                    settingsEntity.boot_time = old_boot_time;
                    settingsEntity.shutdown_time = old_shutdown_time;
                    if (isActivite) {
                        CommonUtil.showMessage(getActivity(),getString(R.string.fail_to_edit));
                    }
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_regular_shutdown;
    }

    /**
     * Sends only when settingsEntity is loaded and the toggle or either time differs from it.
     * With isShowError false, as from onStop, no message is shown and the back stack is not
     * popped.
     */
    public void savePower(boolean isShowError) {

        boolean canUpdate = false;
        // An update is needed only if the toggle or either time differs from the loaded entity;
        // with no entity loaded nothing is sent.
        if (settingsEntity != null && (settingsEntity.auto_power_onoff != tb_automatic_power.isChecked() || settingsEntity.boot_time != boot_time || settingsEntity.shutdown_time != shutdown_time))
            canUpdate = true;
        if (canUpdate) {
            // Boot and shutdown must be at least 600 s (10 minutes) apart, measured without
            // wrapping past midnight: 08:00 (28800) and 08:05 (29100) differ by 300 and are
            // rejected, while 23:55 and 00:05 differ by 85800 and pass.
            if (Math.abs(boot_time - shutdown_time) >= 600) {
                // The snapshot is taken before the entity is overwritten, so updateEvent can roll
                // it back.
                old_auto_power_onoff = settingsEntity.auto_power_onoff;
                old_boot_time = settingsEntity.boot_time;
                old_shutdown_time = settingsEntity.shutdown_time;
                settingsEntity.auto_power_onoff = tb_automatic_power.isChecked();
                settingsEntity.boot_time = boot_time;
                settingsEntity.shutdown_time = shutdown_time;
                isSaving = true;
                DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
            } else if (isShowError) {
                CommonUtil.showMessage(getActivity(), R.string.boot_time_separated);
            }
            // The time labels follow the entity's toggle state, which is still the old one when
            // the gap check failed.
            tbClickable(settingsEntity.auto_power_onoff);
        } else if (isShowError) {
            // With nothing changed and isShowError true, the page is simply closed.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClickLeftButton(View v) {
        super.onClickLeftButton(v);
    }

    @OnClick({R.id.tv_boot_time, R.id.tv_shutdown_time, R.id.tb_automatic_power})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_boot_time:
                tv_boot_time.setSelected(true);
                tv_shutdown_time.setSelected(false);
                TimePickerDialog power_on_tpd = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT,
                        (timePicker, hourOfDay, minute) -> {
                            // The picked time becomes seconds after midnight: 14:30 gives 14*3600
                            // + 30*60 = 52200.
                            boot_time = hourOfDay * 60 * 60 + minute * 60;
                            tv_boot_time.setText(getTimeFormat(boot_time));
                        }, (int) boot_time / 3600, (int) (boot_time / 60 - (boot_time / 3600) * 60), true);

                power_on_tpd.show();
                break;
            case R.id.tv_shutdown_time:
                tv_shutdown_time.setSelected(true);
                tv_boot_time.setSelected(false);
                TimePickerDialog power_off_tpd = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT,
                        (timePicker, hourOfDay, minute) -> {
                            shutdown_time = hourOfDay * 60 * 60 + minute * 60;
                            tv_shutdown_time.setText(getTimeFormat(shutdown_time));
                        }, (int) shutdown_time / 3600, (int) (shutdown_time / 60 - (shutdown_time / 3600) * 60), true);
                power_off_tpd.show();
                break;
            case R.id.tb_automatic_power:
                // The toggle's new state enables or disables the time labels at once, though it is
                // stored only by savePower.
                tbClickable(tb_automatic_power.isChecked());
                break;
        }
    }

    private void tbClickable(boolean isChecked) {
        // When automatic power is off, the time labels cannot be tapped and lose their selected
        // highlight.
        if (isChecked) {
            tv_boot_time.setClickable(true);
            tv_shutdown_time.setClickable(true);
        } else {
            tv_boot_time.setClickable(false);
            tv_shutdown_time.setClickable(false);
            tv_boot_time.setSelected(false);
            tv_shutdown_time.setSelected(false);
        }
    }

    /**
     * Only the hour and minute of today's date are set, then formatted as 24-hour HH:mm in the app
     * locale; 72000 gives 20:00.
     */
    private String getTimeFormat(long ts) {
        long hour = ts / 3600;
        long mint = (ts / 60) % 60;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        calendar.set(Calendar.MINUTE, (int) mint);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", LanguageUtil.getLocale());
        return sdf.format(calendar.getTime());
    }

    @Override
    public void onStop() {
        super.onStop();
        // isActivite is cleared before saving, so savePower runs without messages and updateEvent
        // will not touch the page or pop the back stack.
        isActivite = false;
        savePower(false);
        // onPause unregistered the events; the result of a save still out is awaited alone.
        if (isSaving) {
            CallBus.getInstance().register(registerCallbus(), this);
        }
    }
}
