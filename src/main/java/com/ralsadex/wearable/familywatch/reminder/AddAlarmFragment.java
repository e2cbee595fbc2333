/*
 * Lets the user create or edit one alarm for the device whose id DevicePresenter reports: a
 * 24-hour time picker sets hour and minute, and a seven-cell week grid toggles repeat days.
 * ReminderInfo says whether an existing alarm at a given position is being edited. updateView
 * loads the device's reminder settings and, when editing, fills the picker and grid from that
 * alarm. Saving converts the chosen cells to stored day codes, rebuilds the alarm as seconds since
 * midnight and sends the whole settings object through DevicePresenter. The settings-set event
 * closes the screen on success or shows an error.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.TimeUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddAlarmFragment extends CallBusFragment {

    @BindView(R.id.alarm_time_tp)
    TimePicker tp_time;
    @BindView(R.id.fragment_alarm_week_gv)
    GridView mWeek;

    /**
     * True when an existing alarm is being edited; read once from ReminderInfo in initView.
     */
    private boolean isUpdate;
    /**
     * Index into reminderBean.alarms of the alarm being edited; after a save it points at the
     * newly appended entry.
     */
    private int position;
    private WeekAdapter adapter;
    private String[] weekstr;
    /**
     * Hour and minute of the alarm, kept in sync by TimeListener and read on save.
     */
    private int mHour;
    private int mMinute;
    /**
     * Keys are the selected grid cell indices; a value is only ever true, and an unselected cell
     * is removed rather than set false, so only the key set matters.
     */
    private Map<Integer, Boolean> mSelectMapWeek = new HashMap<Integer, Boolean>();
    private List<Integer> days = new ArrayList<>();
    private DeviceEntity deviceEntity;
    private String device_id;
    private SettingsEntity settingsEntity;
    private SettingsResponse.ReminderBean reminderBean;

    @Override
    protected String[] registerCallbus() {
        // Subscribes to the settings-set result so updateEvent can react to the save request.
        return new String[]{"callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.title_Alarm);
        setTitleRightText(R.string.save);
    }

    @Override
    protected void initView(View root, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, root);

        Locale locale = LanguageUtil.getLocale();
        LogHelper.d(LogHelper.__FILE__(), "current language:" + locale.getLanguage() + "---current areas:" + locale.getCountry());
        // For Spanish in Spain the grid starts on Monday; elsewhere it starts on Sunday, so there
        // a cell index equals the stored day code.
        if (locale.getLanguage().equalsIgnoreCase("es") && (locale.getCountry().equalsIgnoreCase("ES"))) {
            weekstr = new String[]{getString(R.string.monday_short), getString(R.string.tuesday_short),
                    getString(R.string.wednesday_short), getString(R.string.thursday_short), getString(R.string.friday_short),
                    getString(R.string.saturday_short), getString(R.string.sunday_short)};
            LogHelper.d(LogHelper.__FILE__(), "西班牙国家环境");
        } else {
            weekstr = new String[]{getString(R.string.sunday_short), getString(R.string.monday_short),
                    getString(R.string.tuesday_short), getString(R.string.wednesday_short), getString(R.string.thursday_short),
                    getString(R.string.friday_short), getString(R.string.saturday_short)};
            LogHelper.d(LogHelper.__FILE__(), "非西班牙国家环境");
        }

        tp_time.setIs24HourView(true);
        tp_time.setOnTimeChangedListener(new TimeListener());

        // Captured here and used by updateView and onClickRightButton to find the alarm being
        // edited.
        isUpdate = ReminderInfo.getInstance().getUpdate();
        position = ReminderInfo.getInstance().getPosition();

        // Builds the week grid adapter, which updateView needs when it restores the selected days.
        init(root);
    }

    @Override
    protected void updateView() {
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        // The settings entity is edited in place and sent back whole on save.
        settingsEntity = deviceEntity.settings;
        reminderBean = settingsEntity.reminder;
        // A device without reminder settings gets an empty one, so adding the first alarm works.
        if (reminderBean == null) {
            reminderBean = new SettingsResponse.ReminderBean();
            reminderBean.alarms = new ArrayList<>();
        }

        if (!isUpdate) {
            mHour = TimeUtil.getHour(System.currentTimeMillis());
            mMinute = TimeUtil.getMinute(System.currentTimeMillis());
        } else {
            // The stored alarm is seconds since midnight: for 27000 the cast applies to alarm
            // first, so 27000/3600 gives hour 7, and 27000/60 = 450, 450 % 60 gives minute 30.
            double alarm = reminderBean.alarms.get(position).alarm;
            mHour = (int) alarm / 3600;
            mMinute = (int) (alarm / 60) % 60;
            // the picker's listener overwrites both fields, so it is set from copies
            int hour = mHour, minute = mMinute;
            tp_time.setCurrentHour(hour);
            tp_time.setCurrentMinute(minute);
            List<Integer> days = reminderBean.alarms.get(position).days;
            List<Integer> curDays = new ArrayList<>();

            Locale locale = LanguageUtil.getLocale();
            if (locale.getLanguage().equalsIgnoreCase("es") && (locale.getCountry().equalsIgnoreCase("ES"))) {
                // Week starts on Monday here: stored Sunday (0) becomes the last cell, the rest shift down by one
                for (Integer intDay : days) {
                    if (intDay == 0) {
                        mSelectMapWeek.put(6, true);
                        curDays.add(6);
                    } else {
                        mSelectMapWeek.put(intDay - 1, true);
                        curDays.add(intDay - 1);
                    }
                }
                Collections.sort(curDays);
                // Passes the sorted cell indices to the adapter so it can show them as selected.
                adapter.notifyData(curDays);

            } else {
                // Stored codes are used as cell indices unchanged; the sort below reorders the
                // alarm's own list in place.
                for (Integer intDay : days)
                    mSelectMapWeek.put(intDay, true);
                Collections.sort(days);
                adapter.notifyData(days);
            }
        }
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse data, Object... objs) {
        if (eventName.equals("callbus_device_settings_set")) {
            // An error_id of 0 means the settings were accepted, so the screen is left; otherwise
            // it stays open for another try.
            if (data.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.fail_to_edit));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_alarm;
    }

    private void init(View rootView) {
        Context context = getActivity().getApplicationContext();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Screen width in pixels sizes the grid: a 1080-pixel width gives 54-pixel spacing between
        // day cells.
        int width = display.getWidth();

        mWeek.setHorizontalSpacing(width / 20);
        adapter = new WeekAdapter(getActivity(), weekstr, width);
        mWeek.setAdapter(adapter);
        adapter.setOnItemClickListener(new WeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TextView tv, int i) {
                boolean isSelect = false;

                // Selection state lives in mSelectMapWeek, not in the view, so the map is checked
                // for cell i before toggling.
                for (Integer day : mSelectMapWeek.keySet()) {
                    if (day == i)
                        isSelect = true;
                }

                // A selected cell turns gray and leaves the map; an unselected one turns blue and
                // joins it.
                if (isSelect) {
                    tv.setBackgroundResource(R.drawable.textview_round_gray);
                    tv.setTextColor(getResources().getColor(R.color.update_text_color_name));
                    mSelectMapWeek.remove(i);
                } else {
                    tv.setBackgroundResource(R.drawable.textview_round_blue);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    mSelectMapWeek.put(i, true);
                }
            }
        });
    }


    @Override
    public void onClickRightButton(View widget) {
        super.onClickRightButton(widget);

        boolean isOpen = true;
        days = new ArrayList<>();
        // Editing replaces the old entry: its on/off state is kept, it is removed, and the rebuilt
        // alarm is appended at the end of the list, so an edited alarm changes position.
        if (ReminderInfo.getInstance().getUpdate()) {
            isOpen = reminderBean.alarms.get(position).active;
            reminderBean.alarms.remove(position);
        }
        Locale locale = LanguageUtil.getLocale();
        LogHelper.d(LogHelper.__FILE__(), "current language:" + locale.getLanguage() + "---current areas:" + locale.getCountry());
        if (locale.getLanguage().equalsIgnoreCase("es") && (locale.getCountry().equalsIgnoreCase("ES"))) {
            // Map Monday-first cell indices back to stored day codes (Sunday = 0)
            for (int dayCode : mSelectMapWeek.keySet()) {
                dayCode++;
                // Example: Monday cell 0 becomes code 1; Sunday cell 6 becomes 7, which wraps to
                // code 0.
                if (dayCode == 7) {
                    days.add(0, 0);
                } else {
                    days.add(dayCode);
                }
            }
            LogHelper.d(LogHelper.__FILE__(), "保存->西班牙国家环境");
        }else {
            for (int dayCode : mSelectMapWeek.keySet()) {
                days.add(dayCode);
            }
            LogHelper.d(LogHelper.__FILE__(), "保存->非西班牙国家环境");
        }

        // Seconds since midnight, the form updateView decodes: 07:30 gives 7*3600 + 30*60 = 27000.
        int alarm = mHour * 3600 + mMinute * 60;

        // HashMap key order is not guaranteed, so the codes are deduplicated and sorted ascending
        // before saving.
        days = removeDuplicate(days);

        if (reminderBean.alarms == null)
            reminderBean.alarms = new ArrayList<>();

        SettingsResponse.ReminderBean.AlarmsBean alarmsBean = new SettingsResponse.ReminderBean.AlarmsBean(isOpen, alarm, days);
        reminderBean.alarms.add(alarmsBean);
        // Keeps position pointing at the saved alarm.
        position = reminderBean.alarms.size() - 1;
        settingsEntity.reminder = reminderBean;
        // Sends the full settings, including every other alarm, not just the edited one.
        DevicePresenter.getInstance().updateSettings(device_id,settingsEntity);
    }

    /**
     * Replaces the list's contents in place with its distinct values in ascending order and
     * returns the same list; [3, 1, 3] becomes [1, 3].
     */
    private List<Integer> removeDuplicate(List<Integer> list) {
        HashSet<Integer> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        Collections.sort(list);
        return list;
    }


    /**
     * Mirrors every picker change into mHour and mMinute, which is why updateView sets the picker
     * from copies.
     */
    class TimeListener implements TimePicker.OnTimeChangedListener {
        @Override
        public void onTimeChanged(TimePicker tp, int h, int m) {
            LogHelper.e("h:" + h + " m:" + m);
            mHour = h;
            mMinute = m;
        }
    }
}
