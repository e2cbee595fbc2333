package com.ralsadex.wearable.familywatch.reminder;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form fragment whose view state lives in the timestamp fields below. ReminderInfo carries the
 * update flag, the list position, the repeat choice and stashed times across the trip to
 * RepeatFragment.
 */
public class AddToDoListFragment extends CallBusFragment implements View.OnClickListener {

    @BindView(R.id.ed_dolist_title)
    EditText edDolistTitle;
    @BindView(R.id.ed_dolist_remarks)
    EditText edDolistRemarks;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.re_start_time)
    RelativeLayout reStartTime;
    @BindView(R.id.tv_end_time)
    TextView edEndTime;
    @BindView(R.id.re_end_time)
    RelativeLayout reEndTime;
    @BindView(R.id.tv_repeat)
    TextView tvRepeat;
    @BindView(R.id.Rl_Repeat)
    RelativeLayout RlRepeat;
    /**
     * Assigned in init but never read by this class.
     */
    private DateFormat dateFormat;
    private Calendar calendar;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private Dialog mTipsDialog;
    /**
     * Stays in the same units as the DateUtils timestamps. A value of 0 means no time has been set
     * yet.
     */
    private long end_time = 0;
    private long start_time = 0;
    /**
     * Day part of the end timestamp, in the month-day-year form built by the start picker.
     * showEndTimeSelection joins its chosen hour and minute onto this string.
     */
    private String date = "";
    private String time = "";
    private SettingsEntity settingsEntity;
    private DeviceEntity deviceEntity;
    private SettingsResponse.ReminderBean reminderBean;
    private String device_id;
    private boolean isUpdate;
    private int position;

    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.todolist);
        setTitleRightText(R.string.save);
    }


    @Override
    protected void initView(View layoutView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, layoutView);

        isUpdate = ReminderInfo.getInstance().getUpdate();
        init();

    }


    @Override
    protected void updateView() {
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        settingsEntity = deviceEntity.settings;
        reminderBean = settingsEntity.reminder;
        reminderBean = settingsEntity.reminder;
        if (reminderBean == null) {
            reminderBean = new SettingsResponse.ReminderBean();
            reminderBean.alarms = new ArrayList<>();
        }

        if (ReminderInfo.getInstance().getUpdate()) {
            if (ReminderInfo.getInstance().getIsUrepeat()) {
                edDolistTitle.setText(reminderBean.todo.get(position).topic);
                edDolistRemarks.setText(reminderBean.todo.get(position).content);
                start_time = settingsEntity.reminder.todo.get(position).start;
                end_time = settingsEntity.reminder.todo.get(position).end;
                setRepeatView(reminderBean.todo.get(position).repeat);
                ReminderInfo.getInstance().setRepeat(reminderBean.todo.get(position).repeat);
            } else {
                start_time = ReminderInfo.getInstance().getStartTime();
                end_time = ReminderInfo.getInstance().getEndTime();
                setRepeatView(ReminderInfo.getInstance().getRepeat());
            }
            tvStartTime.setText(DateUtils.getDateTimeStrFormat(start_time));
            edEndTime.setText(DateUtils.getTimeStrFormat(end_time));
            // Takes the date from end_time so that a later end-time pick stays on the same day.
            date = DateUtils.getDateStr(end_time);

        }
    }


    @Override
    protected void updateEvent(String action, BaseResponse response, Object... objects) {
        if (action.equals("callbus_device_settings_set")) {
            if (response.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.fail_to_edit));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_todolist;
    }


    /**
     * Wires the click targets and reads position. In create mode it fills default times. The
     * defaults come first; the times stashed by showRepeatDialog override them when getIsUrepeat()
     * is false.
     */
    private void init() {
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, LanguageUtil.getLocale());
        dateFormat = new SimpleDateFormat("HH:mm", LanguageUtil.getLocale());
        calendar = Calendar.getInstance();

        reStartTime.setOnClickListener(this);
        reEndTime.setOnClickListener(this);
        RlRepeat.setOnClickListener(this);
        position = ReminderInfo.getInstance().getPosition();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (!isUpdate) {
            // The "time" argument must be present in create mode. For example, an argument of 1000
            // gives a start of 65800 and an end of 67600.
            start_time = (getArguments().getLong("time")) + 64800;
            tvStartTime.setText(DateUtils.getDateTimeStrFormat(start_time));
            date = DateUtils.getDateStr(start_time);
            end_time = start_time + 1800;
            edEndTime.setText(DateUtils.getTimeStrFormat(end_time));
            if (!ReminderInfo.getInstance().getIsUrepeat()) {
                start_time = ReminderInfo.getInstance().getStartTime();
                end_time = ReminderInfo.getInstance().getEndTime();
                // Zero means nothing was stashed, so the label keeps the default text. The field
                // itself still takes the zero.
                if (start_time != 0) {
                    tvStartTime.setText(DateUtils.getDateTimeStrFormat(start_time));
                }
                if (end_time != 0) {
                    edEndTime.setText(DateUtils.getTimeStrFormat(end_time));
                }
            }
        }

        setRepeatView(ReminderInfo.getInstance().getRepeat());
        edDolistTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 20) {
                    Editable subStr = (Editable) s.subSequence(0, 20);
                    edDolistTitle.setText(subStr);
                    edDolistTitle.setSelection(subStr.length());
                    CommonUtil.showMessage(getActivity(), R.string.reminder_title_characters);
                }
            }
        });


        edDolistRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 50) {
                    Editable subStr = (Editable) s.subSequence(0, 50);
                    edDolistRemarks.setText(subStr);
                    edDolistRemarks.setSelection(subStr.length());
                    CommonUtil.showMessage(getActivity(), R.string.reminder_remarks_characters);
                }
            }
        });
    }

    /**
     * Maps repeat codes 0 to 3 onto labels. Any other value leaves the current label unchanged.
     */
    private void setRepeatView(int repeat) {
        switch (repeat) {
            case 0:
                tvRepeat.setText(R.string.never);
                break;
            case 1:
                tvRepeat.setText(R.string.everyday);
                break;
            case 2:
                tvRepeat.setText(R.string.everyweek);
                break;
            case 3:
                tvRepeat.setText(R.string.everymonth);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.re_start_time) {
            showStartTimeSelection();
        } else if (id == R.id.re_end_time) {
            showEndTimeSelection();
        } else if (id == R.id.Rl_Repeat) {
            showRepeatDialog();
        }
    }

    @Override
    public void onClickRightButton(View view) {
        super.onClickRightButton(view);
        ReminderInfo.getInstance().setStartTime(0);
        ReminderInfo.getInstance().setEndTime(0);
        SaveAlarmstime();
    }

    private void SaveAlarmstime() {
        LogHelper.e("end_time=" + end_time);
        LogHelper.e("start_time=" + start_time);
        if (end_time < start_time) {
            CommonUtil.showMessage(getActivity(), getString(R.string.end_less_than_start_time));
        } else if (end_time < start_time + 1800) {
            CommonUtil.showMessage(getActivity(), getString(R.string.time_interval_too_short));
        } else if (TextUtil.isEmpty(edDolistTitle.getText().toString().trim())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.title_empty));
        } else if (edDolistTitle.getText().toString().trim().length() > 20) {
            CommonUtil.showMessage(getActivity(), getString(R.string.reminder_title_characters));

        } else if (edDolistRemarks.getText().toString().trim().length() > 50) {
            CommonUtil.showMessage(getActivity(), getString(R.string.reminder_remarks_characters));

        } else {
            SettingsResponse.ReminderBean.TodoBean todoBean = new SettingsResponse.ReminderBean.TodoBean(edDolistRemarks.getText().toString(), end_time, ReminderInfo.getInstance().getRepeat(), start_time, edDolistTitle.getText().toString());
            if (settingsEntity.reminder == null) {
                settingsEntity.reminder = new SettingsResponse.ReminderBean();
            }
            if (settingsEntity.reminder.todo == null) {
                settingsEntity.reminder.todo = new ArrayList<>();
            }
            if (ReminderInfo.getInstance().getUpdate()) {
                settingsEntity.reminder.todo.set(position, todoBean);
            } else {
                settingsEntity.reminder.todo.add(todoBean);
            }

            DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);

        }
    }


    private void showEndTimeSelection() {
        // The initial hour and minute come from the current end_time. The stored end_time combines
        // the current date string with the picked time. The label is formatted from a time-only
        // timestamp.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, (view1, hourOfDay, minute) -> {
            end_time = DateUtils.getDateTimeTimestampLong(date + " " + hourOfDay + ":" + minute);
            edEndTime.setText(DateUtils.getTimeStrFormat(DateUtils.getTimeTimestampLong(hourOfDay + ":" + minute)));
        }, DateUtils.getHour(end_time), DateUtils.getMinute(end_time), true);

        timePickerDialog.show();
    }

    /**
     * Builds a combined date and time dialog seeded from start_time. Confirm resets end_time to
     * start_time + 1800, which is exactly the smallest gap SaveAlarmstime accepts.
     */
    private void showStartTimeSelection() {
        mTipsDialog = new Dialog(getActivity(), R.style.UpgradeMytimepickerDialog);
        mTipsDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before setContentView, or Android throws.
        mTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏  
        LinearLayout inflate = (LinearLayout) View.inflate(getActivity(), R.layout.date_picker, null);
        Button cancelButton = (Button) inflate.findViewById(R.id.date_cancel);
        Button ComfirmButton = (Button) inflate.findViewById(R.id.date_Comfirm);
        mDatePicker = (DatePicker) inflate.findViewById(R.id.datePicker);
        mTimePicker = (TimePicker) inflate.findViewById(R.id.timePicker);
        mTipsDialog.setContentView(inflate);

        // DatePicker months count from zero, hence the -1 here and the +1 wherever the date string
        // is built. For example, a picker month of 2 is written as 3.
        mDatePicker.init(DateUtils.getYear(start_time), DateUtils.getMonth(start_time) - 1, DateUtils.getDay(start_time),
                (view, year, monthOfYear, dayOfMonth) -> {
                    date = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;

                });
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(DateUtils.getHour(start_time));
        mTimePicker.setCurrentMinute(DateUtils.getMinute(start_time));
        mTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            time = hourOfDay + ":" + minute;
        });

        cancelButton.setOnClickListener((View v) -> dismissTipsDialog());
        // Reads the pickers again instead of relying on the listeners, because those only fire
        // when the user changes a value. Without this, an untouched time would leave time empty.
        ComfirmButton.setOnClickListener((View v) -> {
            dismissTipsDialog();
            // getHour and getMinute only exist from API 23. Older devices use the older getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                time = mTimePicker.getHour() + ":" + mTimePicker.getMinute();
            } else {
                time = mTimePicker.getCurrentHour() + ":" + mTimePicker.getCurrentMinute();

            }
            date = String.valueOf(mDatePicker.getMonth() + 1) + "-" + String.valueOf(mDatePicker.getDayOfMonth()) + "-" + String.valueOf(mDatePicker.getYear());
            start_time = DateUtils.getDateTimeTimestampLong(date + " " + time);
            end_time = start_time + 1800;
            tvStartTime.setText(DateUtils.getDateTimeStrFormat(start_time));
            edEndTime.setText(DateUtils.getTimeStrFormat(end_time));
        });
        mTipsDialog.show();
    }

    private void dismissTipsDialog() {
        // Guards against a dialog that was never created or is already closed.
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
    }

    /**
     * Stashes the current times in ReminderInfo before swapping in RepeatFragment. This lets init
     * restore them when this fragment's view is rebuilt after returning.
     */
    private void showRepeatDialog() {
        ReminderInfo.getInstance().setStartTime(start_time);
        ReminderInfo.getInstance().setEndTime(end_time);
        ((ReminderActivity) getActivity()).switchframent(new RepeatFragment());
    }


}
