/*
 * Edits a watch's school-time schedule: an on/off switch, a set of weekdays numbered 0 (Sunday) to
 * 6 (Saturday), and a morning and an afternoon period, each stored as seconds from midnight.
 * updateView loads the current device's settings from DevicePresenter, and initData paints the
 * switch, day chips and period texts from them. The time pickers, day taps and switch edit shared
 * state (mSelectMapWeek, isopen, the four time TextViews), which saveSchooltime reads back,
 * converts to seconds, validates and sends through DevicePresenter.updateSettings. The reply
 * arrives as the "callbus_device_settings_set" event in updateEvent, which leaves the screen on
 * success or restores the previous schedule from tempBean on failure.
 */
package com.ralsadex.wearable.familywatch.schooltime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchoolTimeFragment extends CallBusFragment implements View.OnClickListener {

  @BindView(R.id.schooltime_am_start) TextView am_start;
  @BindView(R.id.schooltime_am_end) TextView am_end;
  @BindView(R.id.schooltime_pm_start) TextView pm_start;
  @BindView(R.id.schooltime_pm_end) TextView pm_end;
  @BindView(R.id.schooltime_open) ImageView mOpen;
  @BindView(R.id.week_list) GridView mWeek ;
  /**
   * Mirrors the switch image; saveSchooltime sends it as the schedule's active flag.
   */
  private boolean isopen = false;
  /**
   * The am_start and pm_start hour and minute fields hold the last accepted start picks, which the
   * end pickers compare against. They start at 0 and are not filled from loaded settings, so
   * before a start is picked the end check compares against 00:00.
   */
  private int am_start_hour = 0;
  private int am_start_minute = 0;
  private int pm_start_hour = 0;
  private int pm_start_minute = 0;
  @BindView(R.id.tv_where_is_imei) TextView mimie;
  private Calendar calendar;
  int hour , minutes;
  /**
   * Text shown for an empty period; the picker and saveSchooltime compare field texts against the
   * same is_null string.
   */
  private static String TIME_NULL;
  @BindView(R.id.tv_schooltime_week_Sunday) TextView tv_schooltime_week_Sunday;
  @BindView(R.id.tv_schooltime_week_Sunday_spain) TextView tv_schooltime_week_Sunday_spain;
  @BindView(R.id.tv_schooltime_week_Monday) TextView tv_schooltime_week_Monday;
  @BindView(R.id.tv_schooltime_week_Tuesday) TextView tv_schooltime_week_Tuesday;
  @BindView(R.id.tv_schooltime_week_Wednesday) TextView tv_schooltime_week_Wednesday;
  @BindView(R.id.tv_schooltime_week_Thursday) TextView tv_schooltime_week_Thursday;
  @BindView(R.id.tv_schooltime_week_Friday) TextView tv_schooltime_week_Friday;
  @BindView(R.id.tv_schooltime_week_Saturday)TextView tv_schooltime_week_Saturday;
  /**
   * The seven day TextViews indexed by day number 0–6; index 0 is whichever Sunday view initData
   * made visible.
   */
  private TextView[] weekstrnet = null;
  private String[] weekstr;
  /**
   * Day number to selected flag, the single source for the days that get saved; the grid listener
   * and the day TextViews both toggle it.
   */
  private Map<Integer, Boolean> mSelectMapWeek = new HashMap<>();
  private SchoolTimeWeekAdapter adapter;
  private List<Integer> days = new ArrayList<>();
  private boolean isselectweek = false;
  private Dialog mTipsDialog;
  /**
   * True from updateView until onStop; updateEvent uses it to decide whether to touch the UI.
   */
  private boolean isActive = false;
  /**
   * Set when an update request is sent and cleared when its reply arrives.
   */
  private boolean isSaving = false;

  @Override
  protected String[] registerCallbus() {
    // onStop re-registers with this same array to await a pending save.
    return new String[] {"callbus_device_settings_set"};
  }

  @Override
  protected void initTitle() {
    setTitleText(getString(R.string.school_time));
  }

  @Override
  protected void initView(View rootView, LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ButterKnife.bind(this, rootView);
    TIME_NULL = getString(R.string.is_null);

  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_schooltime;
  }

  @Override
  protected void updateView() {
    isActive = true;
    weekstr = new String[] {getString(R.string.sunday_short), getString(R.string.monday_short),
        getString(R.string.tuesday_short), getString(R.string.wednesday_short),
        getString(R.string.thursday_short), getString(R.string.friday_short),
        getString(R.string.saturday_short)};
    // With no device id, or no settings for it, the screen stays unpopulated and settingsEntity
    // stays null, so saveSchooltime only pops the back stack when asked to.
    device_id = DevicePresenter.getInstance().getMT30DeviceId();
    if (TextUtils.isEmpty(device_id)) return;
    deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
    if (deviceEntity == null || deviceEntity.settings == null) return;
    settingsEntity = deviceEntity.settings;
    school_time = settingsEntity.school_time;
    LogHelper.w("device_id:" + device_id);
    initData();
  }

  @Override
  protected void updateEvent(String action, BaseResponse baseResponse, Object... values) {
    if (!action.equals("callbus_device_settings_set")) return;
    // isActive is cleared in onStop, so the reply to the save made there neither pops the back
    // stack nor shows a message, but still restores tempBean on failure.
    if (!isActive && !isSaving) return;
    isSaving = false;
    // The listener onStop registered for a pending save is dropped once that reply has arrived.
    if (!isActive) CallBus.getInstance().unregister(registerCallbus(), this);
    if (baseResponse.error_id == 0) {
      if (isActive) getActivity().getSupportFragmentManager().popBackStack();
    } else {
      // tempBean holds the schedule that was in settingsEntity before the request, so a failed
      // save rolls the local copy back.
      settingsEntity.school_time = tempBean;
      if (isActive) CommonUtil.showMessage(getActivity(), getString(R.string.fail_to_edit));
    }
  }

  private void initData() {
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minutes = calendar.get(Calendar.MINUTE);
    dateFormat = DateFormat.getDateInstance(DateFormat.LONG, LanguageUtil.getLocale());
    dateFormat = new SimpleDateFormat("HH:mm", LanguageUtil.getLocale());
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    // Grid spacing is a twentieth of the screen width, e.g. 1080 px gives 54 px.
    mWeek.setHorizontalSpacing(width / 20);
    tv_schooltime_week_Sunday.setOnClickListener(this);
    tv_schooltime_week_Sunday_spain.setOnClickListener(this);
    tv_schooltime_week_Monday.setOnClickListener(this);
    tv_schooltime_week_Tuesday.setOnClickListener(this);
    tv_schooltime_week_Wednesday.setOnClickListener(this);
    tv_schooltime_week_Thursday.setOnClickListener(this);
    tv_schooltime_week_Friday.setOnClickListener(this);
    tv_schooltime_week_Saturday.setOnClickListener(this);

    Locale locale = LanguageUtil.getLocale();
    LogHelper.d(LogHelper.__FILE__(), "current language:" + locale.getLanguage() + "---current areas:" + locale.getCountry());
    // Only language es with country ES swaps in the Spain Sunday view; both branches put the
    // visible Sunday at index 0, so weekstrnet indexes stay equal to day numbers.
    if (locale.getLanguage().equalsIgnoreCase("es") && locale.getCountry().equalsIgnoreCase("ES")) {
      tv_schooltime_week_Sunday_spain.setVisibility(View.VISIBLE);
      tv_schooltime_week_Sunday.setVisibility(View.GONE);
      weekstrnet = new TextView[] {tv_schooltime_week_Sunday_spain, tv_schooltime_week_Monday,
              tv_schooltime_week_Tuesday, tv_schooltime_week_Wednesday, tv_schooltime_week_Thursday,
              tv_schooltime_week_Friday, tv_schooltime_week_Saturday};
      LogHelper.d(LogHelper.__FILE__(), "西班牙国家环境");
    }else{
      tv_schooltime_week_Sunday_spain.setVisibility(View.GONE);
      tv_schooltime_week_Sunday.setVisibility(View.VISIBLE);
      weekstrnet = new TextView[] {tv_schooltime_week_Sunday, tv_schooltime_week_Monday,
              tv_schooltime_week_Tuesday, tv_schooltime_week_Wednesday, tv_schooltime_week_Thursday,
              tv_schooltime_week_Friday, tv_schooltime_week_Saturday};
      LogHelper.d(LogHelper.__FILE__(), "非西班牙国家环境");
    }

    // Every day is set to false first; onclick unboxes mSelectMapWeek.get(posi), which would throw
    // on a missing key.
    for (int i = 0; i < 7; i++) {
      mSelectMapWeek.put(i, false);
    }
    adapter = new SchoolTimeWeekAdapter(getContext(), weekstr,width);
    mWeek.setAdapter(adapter);
    // Toggles the same map as the day TextViews: a position currently true is greyed and set
    // false, anything else turns blue and true.
    adapter.setOnItemClickListener(new SchoolTimeWeekAdapter.OnItemClickListener() {
      @Override public void onItemClick(TextView view, int position) {
        isselectweek = false;
        for (Integer i : mSelectMapWeek.keySet()) {
          if (i == position && mSelectMapWeek.get(i)) {
            isselectweek = true;
          }
        }
        if (isselectweek == true) {
          view.setBackgroundResource(R.drawable.textview_round_gray);
          view.setTextColor(getResources().getColor(R.color.edit_tint_grey));
          mSelectMapWeek.put(position, false);
          LogHelper.e("111onItemClick: " + position);
        } else {
          view.setBackgroundResource(R.drawable.textview_round_blue);
          view.setTextColor(getResources().getColor(R.color.white));
          mSelectMapWeek.put(position, true);
          LogHelper.e("222onItemClick: " + position);
        }
      }
    });
    // Without a saved schedule the switch, days and periods keep their layout defaults.
    if (school_time == null) return;
    if (school_time.active) {
      mOpen.setBackgroundResource(R.drawable.general_btn_on);
      isopen = true;
    } else {
      mOpen.setBackgroundResource(R.drawable.general_btn_off);
      isopen = false;
    }
    // A list of 1 to 7 entries is deduplicated and sorted in place, each value above 6 is clamped
    // to 6 (e.g. 9 becomes Saturday) and marked selected; more than 7 entries are dropped to null;
    // an empty list is left alone.
    if(school_time.days != null && school_time.days.size() > 0 && school_time.days.size() < 8){
      school_time.days = removeDuplicate(school_time.days);
      for(int i = 0; i < school_time.days.size(); i++){
        int sel_day = school_time.days.get(i);
        if(sel_day > 6)
          sel_day = 6;
        mSelectMapWeek.put(sel_day,true);
        // With the last argument true, onclick paints weekstrnet[sel_day] blue and ignores the
        // view passed in.
        onclick(sel_day,weekstrnet[i],true);
      }
    }else if( school_time.days != null && school_time.days.size() >7){
      school_time.days = null;
    }
    // The adapter receives the same list object, which may be null here.
    adapter.mWeek = school_time.days;

    // Only the first two periods are shown, index 0 as morning and index 1 as afternoon; a period
    // whose ends both format as 00:00 shows the empty text. Example: start 28800 and end 43200
    // show 08:00 and 12:00.
    for (int i = 0; i < school_time.periods.size(); i++) {
      long start = school_time.periods.get(i).start;
      long end = school_time.periods.get(i).end;
      String starttime = getTimeFormat(start);
      String endtime = getTimeFormat(end);
      if (i == 0) {
        if (starttime.equals("00:00") && endtime.equals("00:00")) {
          am_start.setText(TIME_NULL);
          am_end.setText(TIME_NULL);
        } else {
          am_start.setText(starttime);
          am_end.setText(endtime);
        }
      } else if (i == 1) {
        if (starttime.equals("00:00") && endtime.equals("00:00")) {
          pm_start.setText(TIME_NULL);
          pm_end.setText(TIME_NULL);
        } else {
          pm_start.setText(starttime);
          pm_end.setText(endtime);
        }
      }
    }
  }


  private DateFormat dateFormat;

  /**
   * where picks one of four fields and its default picker time of 08:00, 12:00, 14:00 or 17:00.
   * The one-element arrays let the anonymous OK listener write values from inside.
   */
  private void initTimePicker(String where) {
    final int[] hourHolder = { 0 };
    final int[] minuteHolder = { 0 };
    String starthour = "";
    String startminute = "";
    switch (where) {
      case "amstart":
        hourHolder[0] = 8;
        minuteHolder[0] = 0;
        starthour = "08";
        startminute = "00";
        break;
      case "amend":
        hourHolder[0] = 12;
        minuteHolder[0] = 0;
        starthour = "12";
        startminute = "00";
        break;
      case "pmstart":
        hourHolder[0] = 14;
        minuteHolder[0] = 0;
        starthour = "14";
        startminute = "00";
        break;
      case "pmend":
        hourHolder[0] = 17;
        minuteHolder[0] = 0;
        starthour = "17";
        startminute = "00";
        break;
    }
    final String[] starthours = { starthour };
    final String[] startminutes = { startminute };
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
        android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
    View layout = View.inflate(getContext(), R.layout.school_time_picker_dlg, null);
    builder.setView(layout);
    final AlertDialog dialog = builder.create();
    final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.school_time_picker);
    timePicker.setCurrentHour(hourHolder[0]);
    timePicker.setCurrentMinute(minuteHolder[0]);
    timePicker.setIs24HourView(true);
    Button time_pick_cancel = (Button) layout.findViewById(R.id.time_pick_cancel);
    Button time_pick_ok = (Button) layout.findViewById(R.id.time_pick_ok);
    time_pick_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
      }
    });
    time_pick_ok.setOnClickListener(new View.OnClickListener() { // 时间选择对话框的确定按钮监听
      @Override public void onClick(View view) {
        dialog.dismiss();
        int hours;
        int minute;
        hours = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();
        LogHelper.d("hours:" + hours + ", minute:" + minute);
        hourHolder[0] = hours;
        minuteHolder[0] = minute;
        String datestr;
        // The empty text is used only if the default strings equal the is_null text; otherwise the
        // pick becomes seconds and is formatted back, e.g. 13:45 gives 13*3600 + 45*60 = 49500,
        // shown as "13:45".
        if (starthours[0].equals(getString(R.string.is_null)) && startminutes[0].equals(getString(R.string.is_null))) {
          datestr = getString(R.string.is_null);
        } else {
          int hr = hourHolder[0] * 3600;
          int min = minuteHolder[0] * 60;
          datestr = getTimeFormat(hr + min);
        }
        LogHelper.w("datestr>>>>>>>>>>>>>>>:" + datestr);
        // Rejected picks show select_time_error and leave the field unchanged; the stored start
        // hour and minute change only on acceptance.
        switch (where) {
          case "amstart":
            // A morning start is accepted only before 12:00.
            if (hourHolder[0] < 12) {
              am_start_hour = hourHolder[0];
              am_start_minute = minuteHolder[0];
              am_start.setText(datestr);

              // When a field takes the empty text its partner is cleared too, so a period is
              // either fully set or fully empty.
              if ( datestr.equals(getString(R.string.is_null)) )
                am_end.setText(datestr);
            } else {
              CommonUtil.showMessage(getActivity(), R.string.select_time_error);
            }

            break;
          case "amend":
            LogHelper.w("hours[0] :" + hourHolder[0] + " am_start_hour:" + am_start_hour);
            // && binds tighter than ||, so hour 0 is accepted whatever the start; otherwise the
            // end must be at most hour 12 and later than the start, e.g. start 08:30 (510 min)
            // rejects 08:15 (495) but accepts 12:00 (720).
            if (hourHolder[0] <= 12 && hourHolder[0] * 60 + minuteHolder[0] > (am_start_hour * 60 + am_start_minute)
                || hourHolder[0] == 0) {
              am_end.setText(datestr);

              if ( datestr.equals(getString(R.string.is_null)) )
                am_start.setText(datestr);
            } else {
              CommonUtil.showMessage(getActivity(), R.string.select_time_error);
            }
            break;
          case "pmstart":
            // An afternoon start needs hour 12–23, or hour 0.
            if ((hourHolder[0] < 24 && hourHolder[0] >= 12) || hourHolder[0] == 0) {
              pm_start_hour = hourHolder[0];
              pm_start_minute = minuteHolder[0];
              pm_start.setText(datestr);

              if ( datestr.equals(getString(R.string.is_null)) )
                pm_end.setText(datestr);
            } else {
              CommonUtil.showMessage(getActivity(), R.string.select_time_error);
            }
            break;
          case "pmend":
            // An afternoon end needs hour 12–23 and a time after the last accepted afternoon
            // start, or hour 0.
            if ((hourHolder[0] < 24 && hourHolder[0] >= 12 && hourHolder[0] * 60 + minuteHolder[0] > (
                pm_start_hour * 60 + pm_start_minute)) || hourHolder[0] == 0) {
              pm_end.setText(datestr);

              if ( datestr.equals(getString(R.string.is_null)) )
                pm_start.setText(datestr);
            } else {
              CommonUtil.showMessage(getActivity(), R.string.select_time_error);
            }
            break;
        }
      }
    });
    dialog.show();
  }


  /**
   * Splits seconds into hours and minutes, writes them onto the calendar from initData and formats
   * HH:mm in the app locale; 49500 gives 13 h and 45 min, "13:45", and leftover seconds are
   * dropped. It needs initData to have created calendar.
   */
  private String getTimeFormat(long time) {
    long hours = time / 3600;// 总小时
    long minutes = (time / 60) % 60;// 剩余的分钟
    calendar.set(Calendar.HOUR_OF_DAY, (int)hours);
    calendar.set(Calendar.MINUTE, (int)minutes);
    return new SimpleDateFormat("HH:mm", LanguageUtil.getLocale()).format(calendar.getTime());
  }

  /**
   * Every click first clears the highlight on all four time fields, so at most one field is
   * highlighted at a time.
   */
  @OnClick({R.id.schooltime_am_start, R.id.schooltime_am_end, R.id.schooltime_pm_start,
      R.id.schooltime_pm_end, R.id.schooltime_open, R.id.tv_where_is_imei})
  void viewsOnClick(View view) {
    int id = view.getId();
    tvNotSelected();
    if (id == R.id.schooltime_am_start) {
      am_start.setSelected(true);
      initTimePicker("amstart");
    } else if (id == R.id.schooltime_am_end) {
      am_end.setSelected(true);
      initTimePicker("amend");
    } else if (id == R.id.schooltime_pm_start) {
      pm_start.setSelected(true);
      initTimePicker("pmstart");
    } else if (id == R.id.schooltime_pm_end) {
      pm_end.setSelected(true);
      initTimePicker("pmend");
    } else if (id == R.id.schooltime_open) {
      if (isopen) {
        mOpen.setBackgroundResource(R.drawable.general_btn_off);
        isopen = false;
      } else {
        // The tips dialog appears on switching on only while the key_schooltime_first preference
        // is unset; it is then set, so later switch-ons skip it.
        boolean alreadyShow = SharedPreferenceUtils.getBoolean(getContext(),
            "key_schooltime_first", false);
        if (!alreadyShow) {
          showFristSchoolTimeDialog();
          SharedPreferenceUtils.putBoolean(getContext(), "key_schooltime_first", true);
        }
        mOpen.setBackgroundResource(R.drawable.general_btn_on);
        isopen = true;
      }
    } else if (id == R.id.tv_where_is_imei) {
      // The IMEI link shows the tips dialog every time, regardless of the preference.
      showFristSchoolTimeDialog();
    }
  }

  private void tvNotSelected() {
    am_start.setSelected(false);
    am_end.setSelected(false);
    pm_start.setSelected(false);
    pm_end.setSelected(false);
  }

  private String device_id;
  private DeviceEntity deviceEntity;
  private SettingsEntity settingsEntity;
  private SettingsResponse.SchoolTimeBean school_time, tempBean;

  /**
   * 保存上课时间
   */
  public void saveSchooltime(boolean flag) {
    // flag true means a user-driven save that shows errors and pops the back stack; onStop passes
    // false so the save runs with no UI.
    if (settingsEntity == null) {
      if (flag) getActivity().getSupportFragmentManager().popBackStack();
      return;
    }
    // days is rebuilt from the selection on each call. removeDuplicate then sorts it ascending.
    days = new ArrayList<>();
    for (Map.Entry<Integer, Boolean> entry : mSelectMapWeek.entrySet()) {
      if (entry.getValue()) {
        days.add(entry.getKey());
      }
    }
    days = removeDuplicate(days);
    String am_start_time = am_start.getText().toString();
    String am_end_time = am_end.getText().toString();
    String pm_start_time = pm_start.getText().toString();
    String pm_end_time = pm_end.getText().toString();
    // A period with either end blank or set to the empty text is saved as 00:00–00:00 and its
    // fields are cleared, the pair initData shows as empty.
    if (TextUtil.isEmpty(am_start_time) || TextUtil.isEmpty(am_end_time) || am_start_time.equals(getString(R.string.is_null))
        || am_end_time.equals(getString(R.string.is_null))) {
      am_start_time = "00:00";
      am_end_time = "00:00";
      am_start.setText("");
      am_end.setText("");
    }
    if (TextUtil.isEmpty(pm_start_time) || TextUtil.isEmpty(pm_end_time) || pm_start_time.equals(getString(R.string.is_null))
        || pm_end_time.equals(getString(R.string.is_null))) {
      pm_start_time = "00:00";
      pm_end_time = "00:00";
      pm_start.setText("");
      pm_end.setText("");
    }
    // timeToSeconds reads the HH:mm texts, e.g. "08:30" gives 30600.
    long am_start_date = timeToSeconds(am_start_time);
    long am_end_date = timeToSeconds(am_end_time);
    long pm_start_date = timeToSeconds(pm_start_time);
    long pm_end_date = timeToSeconds(pm_end_time);
    // The morning start must be at most 43200 (noon) and no later than the morning end; the
    // afternoon start must be no later than its end, with both at most 86400. An empty 0–0 period
    // passes. On failure nothing is sent.
    if (!(am_start_date <= 12*60*60  && am_start_date <= am_end_date && pm_start_date <= 24*60*60 && pm_start_date <= pm_end_date && pm_end_date <= 24*60*60)){
      if(flag){
        CommonUtil.showMessage(getActivity(), R.string.select_time_error);
      }
      return;
    }

    // Switching on with no day selected blocks the save; with the switch off, an empty day list
    // can still be saved.
    if(days.size() <1 && isopen ){
      if(flag) {
        DialogHelper dialog = new DialogHelper(getContext());
        dialog.setContentText(getString(R.string.school_time_date_empty));
        dialog.setRightBtnText(getString(R.string.ok));
        dialog.show();
      }
      return;
    }

    List<SettingsResponse.SchoolTimeBean.PeriodsBean> periodsBeens = new ArrayList<>();
    periodsBeens.add(new SettingsResponse.SchoolTimeBean.PeriodsBean((int)am_start_date,(int)am_end_date));
    periodsBeens.add(new SettingsResponse.SchoolTimeBean.PeriodsBean((int)pm_start_date,(int)pm_end_date));
    tempBean = new SettingsResponse.SchoolTimeBean(isopen,days, periodsBeens);
    // An unchanged schedule sends no request. Otherwise tempBean is repointed at the previous
    // schedule for rollback, and isSaving is set before the request so updateEvent accepts the
    // reply even after onStop.
    if (settingsEntity.school_time != null && settingsEntity.school_time.equals(tempBean)) {
      if (flag) getActivity().getSupportFragmentManager().popBackStack();
    } else {
      tempBean = settingsEntity.school_time;
      settingsEntity.school_time = new SettingsResponse.SchoolTimeBean(isopen,days, periodsBeens);
      isSaving = true;
      DevicePresenter.getInstance().updateSettings(device_id, settingsEntity);
    }
  }

  //去除list中的重复元素并排序
  private List<Integer> removeDuplicate(List<Integer> list) {
    HashSet h = new HashSet(list);
    list.clear();
    list.addAll(h);
    Collections.sort(list);
    return list;
  }

  /**
   * Expects two-digit hours at positions 0–1 and minutes at 3–4, with any separator between them.
   * saveSchooltime passes only field texts or "00:00".
   */
  private long timeToSeconds(String time) {
    int hours = Integer.parseInt(time.substring(0, 2));
    int minutes = Integer.parseInt(time.substring(3, 5));
    return hours * 60 * 60 + minutes * 60;
  }

  @Override public void onClickLeftButton(View leftButton) {
    super.onClickLeftButton(leftButton);
  }

  /**
   * Each call builds a new dialog and replaces mTipsDialog; only a tap on get_connected_line
   * closes it, since outside touches are ignored. The no-title feature is requested before
   * setContentView, as Dialog requires.
   */
  private void showFristSchoolTimeDialog() {
    mTipsDialog = new Dialog(getContext(), R.style.UpgradeMyDialog);
    mTipsDialog.setCanceledOnTouchOutside(false);
    mTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    RelativeLayout leadCourseTipsView = (RelativeLayout) View.inflate(getContext(),
        R.layout.dialog_school_time, null);
    ImageView view = (ImageView) leadCourseTipsView.findViewById(R.id.get_connected_line);
    mTipsDialog.setContentView(leadCourseTipsView);
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismissTipsDialog();
      }
    });
    mTipsDialog.show();
  }

  private void dismissTipsDialog() {
    // Guards against a dialog never created or already dismissed.
    if (mTipsDialog != null && mTipsDialog.isShowing()) {
      mTipsDialog.dismiss();
    }
  }

  @Override
  public void onClick(View view) {
    // Maps each day TextView to its day number; both Sunday views map to 0.
    int id = view.getId();
    if (id == R.id.tv_schooltime_week_Sunday) {
      onclick(0,tv_schooltime_week_Sunday,false);
    } else if (id == R.id.tv_schooltime_week_Sunday_spain) {
      onclick(0,tv_schooltime_week_Sunday_spain,false);
    }else if (id == R.id.tv_schooltime_week_Monday) {
      onclick(1,tv_schooltime_week_Monday,false);
    } else if (id == R.id.tv_schooltime_week_Tuesday) {
      onclick(2,tv_schooltime_week_Tuesday,false);
    } else if (id == R.id.tv_schooltime_week_Wednesday) {
      onclick(3,tv_schooltime_week_Wednesday,false);
    } else if (id == R.id.tv_schooltime_week_Thursday) {
      onclick(4,tv_schooltime_week_Thursday,false);
    } else if (id == R.id.tv_schooltime_week_Friday) {
      onclick(5,tv_schooltime_week_Friday,false);
    } else if (id == R.id.tv_schooltime_week_Saturday) {
      onclick(6,tv_schooltime_week_Saturday,false);
    }
  }

  /**
   * falg true is the initial paint from loaded data and leaves the map alone, since the caller
   * already set it; otherwise the day is toggled in mSelectMapWeek and on the view.
   */
  private void onclick(int posi,TextView view,boolean falg){
    if(falg){//init set
      weekstrnet[posi].setBackgroundResource(R.drawable.textview_round_blue);
      weekstrnet[posi].setTextColor(getResources().getColor(R.color.white));
      return;
    }

    if (mSelectMapWeek.get(posi)) {
      view.setBackgroundResource(R.drawable.textview_round_gray);
      view.setTextColor(getResources().getColor(R.color.update_text_color_name));
      mSelectMapWeek.put(posi, false);
      LogHelper.e("111onItemClick: " + posi);
    } else {
      view.setBackgroundResource(R.drawable.textview_round_blue);
      view.setTextColor(getResources().getColor(R.color.white));
      mSelectMapWeek.put(posi, true);
      LogHelper.e("222onItemClick: " + posi);
    }
  }

  @Override public void onStop() {
    super.onStop();
    // isActive is cleared before saving so the reply to this save is handled without UI; the save
    // is sent only if valid and changed.
    isActive = false;
    saveSchooltime(false);
    // onPause unregistered the events; the result of a save still out is awaited alone.
    if (isSaving) CallBus.getInstance().register(registerCallbus(), this);
  }
}
