/*
 * Shows and edits a watch's time settings: 24-hour format, automatic time, summer time and the
 * zone name. updateView, which also reruns on each settings-change bus event, fetches the current
 * device's settings object from DevicePresenter and copies its values into the toggles.
 * initListener then derives the summer-time and zone-picker state from the auto-time toggle. A
 * toggle click goes through viewsOnClick to updateTimeZoneSetting, which edits that same settings
 * object in place and sends it with EventInterface. Tapping the zone row opens
 * TimeZoneSelectActivity unless automatic time is on.
 */
package com.ralsadex.wearable.familywatch.timezone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class TimeZoneFragment extends CallBusFragment
{
    /**
     * Set in initView and used as the Intent context when the zone picker is opened.
     */
    private Context mContext;

    /**
     * The object held in the presenter's device map, not a copy, so edits made here change the
     * presenter's cached settings. It stays null until updateView finds a device id.
     */
    private SettingsEntity mSettings;

    private String mDeviceId;

    @BindView(R.id.time_zone_hours_format_toggle)
    ToggleButton mHoursFormatToggle;

    @BindView(R.id.time_zone_time_auto_toggle)
    ToggleButton mTimeAutoToggle;

    @BindView(R.id.time_zone_time_name_tv)
    TextView mTimeZoneTv;

    @BindView(R.id.time_zone_time_selection_iv)
    ImageView mTimeZoneSelectiv;

    @BindView(R.id.time_zone_relayout)
    LinearLayout mTimeSelectionLayout;

    @BindView(R.id.time_zone_summer_time_toggle)
    ToggleButton mSummerTimeToggle;

    Unbinder unbinder;

    @Override
    protected String[] registerCallbus()
    {
        String[] buses = {
                "callbus_device_settings_change"
        };
        return buses;
    }

    @Override
    protected void initTitle()
    {
        setTitleText(R.string.time_zone);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Binding must happen before any view field is touched. The returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
    }

    private void initListener()
    {

        // Automatic time rules out summer time and a manual zone choice, so summer time is forced
        // off and disabled and the selection arrow is hidden. Otherwise summer time is enabled
        // again and shows the stored dst value.
        if(mTimeAutoToggle.isChecked()){
            mSummerTimeToggle.setEnabled(false);
            mSummerTimeToggle.setChecked(false);
            mTimeZoneSelectiv.setVisibility(View.GONE);
        }else{
            mSummerTimeToggle.setEnabled(true);
            if (null != mSettings){
                mSummerTimeToggle.setChecked(mSettings.dst);
            }

            mTimeZoneSelectiv.setVisibility(View.VISIBLE);
        }

        // Every updateView call installs this listener again, and each call replaces the previous
        // one. Auto time is checked at click time, so the row becomes tappable as soon as that
        // toggle is switched off.
        mTimeSelectionLayout.setOnClickListener(v ->{
            if(!mTimeAutoToggle.isChecked()) {
                Intent intent = new Intent(mContext,TimeZoneSelectActivity.class);
                startActivity(intent);
            }});

    }

    @Override
    protected void updateView()
    {
        mDeviceId = DevicePresenter.getInstance().getMT30DeviceId();
        // With no device id the toggles keep their old values and the row listener is not
        // installed.
        if(TextUtils.isEmpty(mDeviceId)){
            LogHelper.w("deviceId",mDeviceId);
            return;
        }
        mSettings = DevicePresenter.getInstance().mapDeviceEntity.get(mDeviceId).settings;
        if (null != mSettings){
            mHoursFormatToggle.setChecked(mSettings.hour24);
            mTimeAutoToggle.setChecked(mSettings.auto_time);
            mTimeZoneTv.setText(mSettings.timezone);

        }

        // This runs after the toggles are set, so the derived state follows the freshly loaded
        // auto_time.
        initListener();

    }

    @Override
    protected void updateEvent(String event, BaseResponse result, Object... obj)
    {
            if (event.equals("callbus_device_settings_change")){
                updateView();
            }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_time_zone;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the view fields bound in initView, so no view may be touched after this.
        unbinder.unbind();
    }

    @OnClick({R.id.time_zone_hours_format_toggle,R.id.time_zone_time_auto_toggle,R.id.time_zone_summer_time_toggle})
    public void viewsOnClick(View view)
    {
        // ToggleButton flips its checked state before the click listener runs, so isChecked() in
        // each case is already the new value.
        switch (view.getId())
        {
            case R.id.time_zone_hours_format_toggle:
                LogHelper.d("onClick = time_zone_hours_format_toggle");
                updateTimeZoneSetting("type_hour24",mHoursFormatToggle.isChecked());
                break;
            case R.id.time_zone_time_auto_toggle:
                LogHelper.d("onClick = time_zone_time_auto_toggle");
                // Applies initListener's rules at once, without waiting for a settings-change
                // event. Switching auto time off enables summer time but leaves its checked state
                // as it is.
                if(mTimeAutoToggle.isChecked()){
                    mTimeZoneSelectiv.setVisibility(View.GONE);
                    mSummerTimeToggle.setEnabled(false);
                    mSummerTimeToggle.setChecked(false);
                }else{
                    mTimeZoneSelectiv.setVisibility(View.VISIBLE);
                    mSummerTimeToggle.setEnabled(true);
                }
                updateTimeZoneSetting("type_timeauto",mTimeAutoToggle.isChecked());
                break;
            case R.id.time_zone_summer_time_toggle:
                LogHelper.d("onClick = time_zone_summer_time_toggle");
                updateTimeZoneSetting("type_dst",mSummerTimeToggle.isChecked());
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing until updateView has loaded mSettings. One field is changed, then the whole
     * entity is sent with event code 10485763, the same code used for the time zone.
     */
    private void updateTimeZoneSetting(String type,Boolean isChecked)
    {
        LogHelper.d("updateTimeZoneSetting... type = " + type);
        if (null == mSettings){
            return;
        }
        if (type.equals("type_dst")){
            mSettings.dst = isChecked;
            LogHelper.d(" DST = "+mSettings.dst);
        }else if (type.equals("type_hour24")){
            mSettings.hour24 = isChecked;
            LogHelper.d(" HOUR24 = "+mSettings.hour24);

        }else if (type.equals("type_timeauto")){
            mSettings.auto_time = isChecked;
            // Turning auto time on also clears dst, matching the unchecked summer toggle. Turning
            // it off keeps the previous dst.
            mSettings.dst = isChecked?false:mSettings.dst;
            LogHelper.d(" TIMEAUTO = "+mSettings.auto_time);

        }
        DevicePresenter.getInstance().EventInterface(10485763,mDeviceId,mSettings);

        String str = "\n type_Dst:"+isChecked+
                "\n type_Hour24:"+isChecked+
                "\n type_TimeAuto:"+isChecked;
        LogHelper.d(str);
    }
}
