/*
 * Shows a watch's reminder settings in two modes, alarms and a date-filtered to-do list, chosen by
 * the title radio buttons and kept in the ReminderInfo singleton's isAlarm flag (0 for alarms, 1
 * for to-do). updateView takes the device's SettingsEntity from DevicePresenter and keeps
 * reminderBean pointing into it, so toggles and deletions edit that shared object in place before
 * the whole settings object is sent with updateSettings. The settings-set callback then refreshes
 * the list or shows a failure message. selectDate drives the adapter filter, the date label and
 * the calendar. Add and edit taps record the mode, position and flags in ReminderInfo and then
 * switch to the add fragments.
 */
package com.ralsadex.wearable.familywatch.reminder;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.AfterDayDecorator;
import com.ralsadex.wearable.familywatch.view.ListViewDecoration;
import com.ralsadex.wearable.familywatch.view.MonthDefaultTitleFormatter;
import com.ralsadex.wearable.familywatch.view.SelectedDecorator;
import com.ralsadex.wearable.familywatch.view.TodayDecorator;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.threeten.bp.LocalDate;

/**
 *@Description:    日程管理
 */

public class ReminderFragment extends CallBusFragment {

    private static final String TAG = "ReminderFragment";
    @BindView(R.id.reminder_list_rv)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.reminder_day)
    TextView tv_date;
    @BindView(R.id.reminder_day_one)
    RelativeLayout rl_reminder_day;
    @BindView(R.id.reminder_display)
    RelativeLayout rl_display;
    @BindView(R.id.tv_null_alarms)
    TextView tv_null_alarms;
    @BindView(R.id.tv_null_todolist)
    TextView tv_null_todolist;
    @BindView(R.id.reminder_add_list_ll)
    LinearLayout reminder_add_list;
    @BindView(R.id.reminder_img)
    ImageView reminder_img;
    @BindView(R.id.remider_calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.reminder_tomorrow_iv)
    ImageView iv_tomorrow;

    private ReminderAdapter mAdapter;
    /**
     * Selected day as a date value from DateUtils, stepped by 86400 per day. 0 means not yet set,
     * and updateView then replaces it with today.
     */
    private long selectDate;
    /**
     * Marks calendar days from reminderBean. updateUI(true) hands it the current bean and redraws
     * it.
     */
    private SelectedDecorator selectedDecorator;
    private SettingsEntity settingsEntity;
    /**
     * Same object as settingsEntity.reminder, so removing or toggling entries here changes what
     * updateSettings sends.
     */
    private SettingsResponse.ReminderBean reminderBean;
    private String device_id;
    private DeviceEntity deviceEntity;
    /**
     * Whether the add-choice panel reminder_add_list is shown. It is flipped by
     * add_alarm_todolist.
     */
    private boolean isadd = false;

    /**
     * Builds each row's swipe menu with one square delete item, dp_70 wide and tall.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackgroundDrawable(R.drawable.selector_red)
                .setText(getString(R.string.str_remove_alarm_title))
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(width);
        // 添加右侧的，如果不添加，则右侧不会出现菜单。
        if (LanguageUtil.getLocale().getLanguage().equalsIgnoreCase("ar")) {
            // For an Arabic locale the delete item goes in the left menu, and for every other
            // language in the right menu.
            leftMenu.addMenuItem(deleteItem);
        } else {
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Opens the tapped entry for editing. setUpdate(true) marks an edit, while onClickRightButton
     * sets it false for a new entry.
     */
    private ReminderAdapter.OnItemClickListener onItemClickListener = position -> {
        ReminderInfo.getInstance().setUpdate(true);
        if (ReminderInfo.getInstance().getIsAlarm() == 0) {//闹钟
            // The edit fragment finds the entry through this stored position.
            ReminderInfo.getInstance().setPosition(position);
            AddAlarmFragment addAlarmFragment = new AddAlarmFragment();
            ((ReminderActivity) getActivity()).switchframent(addAlarmFragment);
        } else {//todolist
            ReminderInfo.getInstance().setPosition(position);
            ReminderInfo.getInstance().setIsUrepeat(true);
            AddToDoListFragment addToDoListFragment = new AddToDoListFragment();
            ((ReminderActivity) getActivity()).switchframent(addToDoListFragment);
        }
    };

    /**
     * Writes the switch state straight into the alarm at that position, then uploads the whole
     * settings object.
     */
    private ReminderAdapter.OnClickOpenListener onClickOpenListener = new ReminderAdapter.OnClickOpenListener() {
        @Override
        public void onItemClick(int position, boolean open) {//开关
            reminderBean.alarms.get(position).active = open;
            DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
        }
    };

    /**
     * Handles the swipe delete item for the row at adapterPosition in the current mode.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (ReminderInfo.getInstance().getIsAlarm() == 0) {//闹钟
                // For alarms the list is not redrawn here. The adapter refresh comes when
                // updateEvent receives the settings-set result.
                reminderBean.alarms.remove(adapterPosition);
                DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
            } else {//todolist
                // A to-do with repeat 0 is removed at once. updateUI(true) also redraws the
                // calendar marks, since a marked day may have lost its last entry.
                if (reminderBean.todo.get(adapterPosition).repeat == 0) {//如果是不重复的直接删
                    reminderBean.todo.remove(adapterPosition);
                    updateUI(true);
                    DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
                } else {
                    // A repeating to-do asks first whether to delete only this entry or every
                    // to-do.
                    reminderDialog(adapterPosition);
                }
            }
        }
    };

    @Override
    protected String[] registerCallbus() {
        // The two bus events handled in updateEvent: a settings change reloads everything, and a
        // settings set reports the upload result.
        return new String[]{"callbus_device_settings_change", "callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleCenterCustomRadioGroupLeftText(R.string.title_Alarm);
        setTitleCenterCustomRadioGroupRightText(R.string.todolist);
        setTitleRightBtnImg(R.drawable.common_title_add_selector);
    }

    @Override
    public void onClickLeftRadioButton(View v) {
        super.onClickLeftRadioButton(v);
        // The mode flag is set before notifyData, because the adapter is passed that flag to
        // choose which list to show.
        ReminderInfo.getInstance().setIsAlarm(0);
        // Alarm mode hides the day bar and the calendar, because alarms are not filtered by date.
        rl_reminder_day.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        // This guard skips the refresh while no settings are loaded.
        if (deviceEntity != null && deviceEntity.settings != null && deviceEntity.settings.reminder != null) {
            mAdapter.notifyData(deviceEntity.settings.reminder, (int) selectDate, ReminderInfo.getInstance().getIsAlarm());
        }
        showNull();
    }

    @Override
    public void onClickRightRadioButton(View v) {
        super.onClickRightRadioButton(v);
        // To-do mode shows the day bar and calendar so the list can be filtered by selectDate.
        ReminderInfo.getInstance().setIsAlarm(1);
        rl_reminder_day.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.VISIBLE);
        if (deviceEntity != null && deviceEntity.settings != null && deviceEntity.settings.reminder != null) {
            mAdapter.notifyData(deviceEntity.settings.reminder, (int) selectDate, ReminderInfo.getInstance().getIsAlarm());
        }
        showNull();
    }

    @Override
    protected void initView(View v, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        // Restores the radio button from the shared mode, so the same tab is checked when the
        // fragment is created again.
        if (ReminderInfo.getInstance().getIsAlarm() == 0) {//闹钟
            setTitleCenterCustomRadioGroupCheckedLeft();
        } else {//todolist
            setTitleCenterCustomRadioGroupCheckedRight();
        }
        // Hides any soft keyboard still open on the activity window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        // init sets up the list and calendar using reminderBean and selectDate as they stand now.
        // updateUI later hands the adapter the loaded data.
        init();
    }

    @Override
    protected void updateView() {
        // Reads the current device's entity from the presenter's cache. With no entity or no
        // settings the screen keeps its previous state.
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        if (deviceEntity == null || deviceEntity.settings == null) {
            return;
        }
        settingsEntity = deviceEntity.settings;
        reminderBean = settingsEntity.reminder;
        showNull();
        // On the first load the selected day becomes today, and the label gets the current date
        // string.
        if (selectDate == 0) {
            tv_date.setText(DateUtils.getCurrentDateStr());
            selectDate = (int) DateUtils.getCurrentDateLong();
        }
        // dateToday may then replace that label with the today, yesterday or tomorrow text.
        dateToday();
        calendarView.setCurrentDate(transDateFormat(selectDate));
        calendarView.setSelectedDate(transDateFormat(selectDate));
        // updateUI runs only with loaded reminder data and a set day. Otherwise the adapter and
        // decorator would get a null bean.
        if (deviceEntity != null && settingsEntity != null && reminderBean != null && selectDate != 0) {
            updateUI(true);
        }
        // Puts day bar and calendar visibility back to match the mode, since showNull only shows
        // them and never hides them.
        if (ReminderInfo.getInstance().getIsAlarm() == 0) {
            rl_reminder_day.setVisibility(View.GONE);
            calendarView.setVisibility(View.GONE);
        } else {
            rl_reminder_day.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.VISIBLE);
        }
    }

    private CharSequence[] getWeeks() {
        // Labels run Monday first and end with Sunday, seven entries, for setWeekDayLabels.
        return new CharSequence[]{getString(R.string.monday_short), getString(R.string.tuesday_short), getString(R.string.wednesday_short),
                getString(R.string.thursday_short), getString(R.string.friday_short), getString(R.string.saturday_short), getString(R.string.sunday_short)};
    }


    @Override
    protected void updateEvent(String action, BaseResponse baseResponse, Object... params) {
        if (action.equals("callbus_device_settings_change")) {
            updateView();
        }
        if (action.equals("callbus_device_settings_set")) {
            // error_id 0 means the upload succeeded. The list is redrawn from reminderBean, which
            // already holds the local edit.
            if (baseResponse.error_id == 0) {
                mAdapter.notifyData(reminderBean, (int) selectDate, ReminderInfo.getInstance().getIsAlarm());
                showNull();
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.fail_to_edit));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_reminder;
    }

    @Override
    public void onClickRightButton(View v) {
        // Marks the next screen as a new entry with repeat 0 rather than an edit.
        ReminderInfo.getInstance().setUpdate(false);
        ReminderInfo.getInstance().setRepeat(0);
        if (ReminderInfo.getInstance().getIsAlarm() == 0) {//闹钟
            AddAlarmFragment addAlarmFragment = new AddAlarmFragment();
            ((ReminderActivity) getActivity()).switchframent(addAlarmFragment);
        } else {//todolist
            ReminderInfo.getInstance().setIsUrepeat(true);
            AddToDoListFragment addToDoListFragment = new AddToDoListFragment();
            Bundle bundle = new Bundle();
            // A new to-do receives the selected day under key "time".
            bundle.putLong("time", selectDate);
            addToDoListFragment.setArguments(bundle);
            ((ReminderActivity) getActivity()).switchframent(addToDoListFragment);
        }
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListViewDecoration(getContext()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Opening both menus with 0 at setup.
        recyclerView.openLeftMenu(0);
        recyclerView.openRightMenu(0);

        // reminderBean can still be null here if settings have not loaded yet.
        mAdapter = new ReminderAdapter(getContext(),
                reminderBean,
                (int) selectDate,
                ReminderInfo.getInstance().getIsAlarm());
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnClickOpenListener(onClickOpenListener);
        recyclerView.setAdapter(mAdapter);

        calendarView.setTitleFormatter(new MonthDefaultTitleFormatter());
        calendarView.setWeekDayLabels(getWeeks());
        // The decorator receives the bean now and gets a new one through setBean in
        // updateUI(true).
        selectedDecorator = new SelectedDecorator(reminderBean, getActivity());
        calendarView.addDecorators(
                selectedDecorator,
                new AfterDayDecorator(),
                new TodayDecorator(getActivity())
        );
        calendarView.setSelectionColor(Color.parseColor("#ff03A9F4"));
        calendarView.setTileHeightDp(30);
        calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
        calendarView.setLeftArrowVisibility(View.GONE);
        calendarView.setRightArrowVisibility(View.GONE);
        // This initial selection is today. updateView later moves it to selectDate.
        calendarView.setSelectedDate(LocalDate.now());
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            // CalendarDay months count from 1, so the date string is built month-day-year straight
            // from its fields. For example, 5 March 2019 gives "3-5-2019".
            selectDate = (int) DateUtils.getDateTimestampLong(date.getMonth() + "-" + date.getDay() + "-" + date.getYear());
            calendarView.setCurrentDate(CalendarDay.from(date.getYear(), date.getMonth(), date.getDay()));
            // false leaves the decorators alone, because changing the day does not change which
            // days have entries.
            updateUI(false);
        });
    }

    @OnClick({R.id.reminder_alarm_ll,
            R.id.reminder_todolist_ll,
            R.id.reminder_day,
            R.id.reminder_clear_ll,
            R.id.reminder_tomorrow_iv,
            R.id.reminder_yesterday_iv
    })
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_alarm_ll:
                // Toggles the add panel before switching to the add fragment.
                add_alarm_todolist();
                AddAlarmFragment addAlarmFragment = new AddAlarmFragment();
                ((ReminderActivity) getActivity()).switchframent(addAlarmFragment);
                break;
            case R.id.reminder_todolist_ll:
                add_alarm_todolist();
                AddToDoListFragment addToDoListFragment = new AddToDoListFragment();
                ((ReminderActivity) getActivity()).switchframent(addToDoListFragment);
                break;
            case R.id.reminder_day:
                showDateSelection();
                break;
            case R.id.reminder_clear_ll:
                break;
            case R.id.reminder_yesterday_iv://前一天
                getNextDay(-1);
                break;
            case R.id.reminder_tomorrow_iv://后一天
                getNextDay(1);
                break;
        }
    }

    private void showDateSelection() {
        int year = DateUtils.getYear(selectDate);
        // DatePickerDialog counts months from 0, so one is subtracted here and added back in the
        // callback. March (3 in DateUtils) opens as 2.
        int month = DateUtils.getMonth(selectDate) - 1;
        int day = DateUtils.getDay(selectDate);
        DatePickerDialog mStartDatePickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, (view, year1, monthOfYear, dayOfMonth) -> {
            // Choosing 5 March 2019 arrives as monthOfYear 2 and is rebuilt as "3-5-2019".
            selectDate = (int) DateUtils.getDateTimestampLong((monthOfYear + 1) + "-" + dayOfMonth + "-" + year1);
            calendarView.setCurrentDate(CalendarDay.from(year1, monthOfYear + 1, dayOfMonth));
            calendarView.setSelectedDate(CalendarDay.from(year1, monthOfYear + 1, dayOfMonth));
            updateUI(false);
        }, year, month, day);
        // A minimum date of 0 leaves the picker open to any past date.
        mStartDatePickerDialog.getDatePicker().setMinDate(0);
        mStartDatePickerDialog.show();
    }

    private void dateToday() {
        // today, yesterday and tomorrow are one 86400 step apart. Only an exact match with
        // selectDate changes the label, so other days keep the formatted date that updateUI set.
        long today = DateUtils.getCurrentDateLong();
        long yesterday = DateUtils.getCurrentDateLong() - 86400;//前一天
        long tomorrow = DateUtils.getCurrentDateLong() + 86400;//后一天
        if (selectDate == today) {//today
            tv_date.setText(getString(R.string.today));
        } else if (selectDate == yesterday) {//yesterday
            tv_date.setText(getString(R.string.yesterday));
        } else if (selectDate == tomorrow) {//tomorrow
            tv_date.setText(getString(R.string.tomorrow));
        }
    }

    /**
     * Any argument other than -1 moves forward one day.
     */
    private void getNextDay(int i) {
        if (i == -1) {//前一天
            selectDate = selectDate - 86400;
        } else {
            selectDate = selectDate + 86400;
        }
        if (i == -1) {
            // The calendar page follows the new selectDate, and the highlighted day moves one step
            // from the current selection. If nothing is selected, no day is highlighted.
            calendarView.setCurrentDate(transDateFormat(selectDate));
            if (calendarView.getSelectedDate() != null) {
                calendarView.setSelectedDate(calendarView.getSelectedDate().toPreviousDay());
            }
        } else {
            calendarView.setCurrentDate(transDateFormat(selectDate));
            if (calendarView.getSelectedDate() != null) {
                calendarView.setSelectedDate(calendarView.getSelectedDate().toNextDay());
            }
        }
        updateUI(false);
    }

    private CalendarDay transDateFormat(long date) {//格式：2018-1-1
        // Splits the date value into year, month (from 1) and day with DateUtils for the calendar.
        return CalendarDay.from(DateUtils.getYear(date), DateUtils.getMonth(date), DateUtils.getDay(date));
    }

    /**
     * Each call flips the add panel, so a second tap hides it again.
     */
    private void add_alarm_todolist() {
        if (isadd) {
            reminder_add_list.setVisibility(View.GONE);
            isadd = false;
        } else {
            reminder_add_list.setVisibility(View.VISIBLE);
            isadd = true;
        }

    }

    /**
     * Chooses between the list and the empty-state image and text for the current mode. It does
     * nothing until settings are loaded.
     */
    private void showNull() {
        if (deviceEntity == null || deviceEntity.settings == null) {
            return;
        }
        if (ReminderInfo.getInstance().getIsAlarm() == 0) {//闹钟
            if (deviceEntity.settings.reminder != null && deviceEntity.settings.reminder.alarms != null
                    && deviceEntity.settings.reminder.alarms.size() >= 1) {
                rl_display.setVisibility(View.GONE);
            } else {
                rl_display.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().display(reminder_img, R.drawable.reminder_empty);
                tv_null_alarms.setVisibility(View.VISIBLE);
                tv_null_todolist.setVisibility(View.GONE);
            }
        } else {//todolist
            // The to-do check counts the whole list, not just entries on the selected day, so an
            // empty day can still show the list area.
            if (deviceEntity.settings.reminder != null && deviceEntity.settings.reminder.todo != null
                    && deviceEntity.settings.reminder.todo.size() >= 1) {
                rl_display.setVisibility(View.GONE);
                rl_reminder_day.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
            } else {
                rl_display.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().display(reminder_img, R.drawable.todolist_empty);
                tv_null_alarms.setVisibility(View.GONE);
                tv_null_todolist.setVisibility(View.VISIBLE);
                // The calendar stays visible even when there are no to-dos, so another day can
                // still be picked.
                calendarView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reminderDialog(int position) {
        // show runs before setContentView because the dialog's window is set up only after the
        // first show, and the layout views are looked up after that.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_navigate);//设置布局
        window.setWindowAnimations(R.style.dialog_style);//添加动画
        // The layout's three text views are reused: the first deletes this to-do, the second
        // clears every to-do and the last cancels.
        TextView title_navigate = window.findViewById(R.id.title_navigate);
        TextView navigate_cancel = window.findViewById(R.id.navigate_googlemap);
        TextView navigate_Applemap = window.findViewById(R.id.navigate_Applemap);
        title_navigate.setText(getString(R.string.title_repeats_to));
        navigate_cancel.setText(getString(R.string.delect_todolist));
        navigate_Applemap.setText(getString(R.string.delect_all_todolist));
        TextView cancel = window.findViewById(R.id.navigate_cancel);
        navigate_cancel.setOnClickListener(v -> {//删除当前这条
            dialog.cancel();
            // Removes only the swiped entry and then uploads the full settings.
            reminderBean.todo.remove(position);
            updateUI(true);
            DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
        });
        navigate_Applemap.setOnClickListener(v -> {//删除全部
            dialog.cancel();
            // Empties the whole to-do list in the shared settings, including every other day,
            // before uploading.
            settingsEntity.reminder.todo.clear();
            updateUI(true);
            DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
        });
        cancel.setOnClickListener(v -> {//取消
            dialog.cancel();
        });
    }

    /**
     * Hands the adapter the current bean, day and mode, then sets the label to the formatted date,
     * which dateToday may override. repaint=true is for changes to entries, which are the only
     * case where the calendar marks need recomputing.
     */
    public void updateUI(boolean repaint) {
        mAdapter.notifyData(reminderBean, (int) selectDate, ReminderInfo.getInstance().getIsAlarm());
        tv_date.setText(DateUtils.getDateStrFormat(selectDate));
        dateToday();
        if (repaint) {
            selectedDecorator.setBean(reminderBean);
            calendarView.invalidateDecorators();
        }
    }
}
