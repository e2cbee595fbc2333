/*
 * Plain carrier for one full set of watch settings: on/off flags, int levels and counts, long
 * times, time zone and language strings, lists, and the school-time and reminder beans taken from
 * the response type, addressed by device_id.
 */
package com.ralsadex.wearable.model.entity.request.device;

import com.ralsadex.wearable.model.entity.request.BaseRequest;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;

import java.util.List;

/**
 * The settings sent to a watch: those of SettingsResponse without period, with error_id and
 * device_id.
 */
public class SettingRequest extends BaseRequest {
    /**
     * Primitive fields hold false or 0 until assigned, so an unfilled field cannot be told from a
     * real off or zero.
     */
    public boolean alarm;
    public boolean notification;
    public boolean mute;
    public boolean vibrate;
    public int error_id;
    public boolean not_disturb;
    public boolean hour24;
    public boolean syncData;
    public boolean syncDataWifiOnly;
    public boolean watchScreenWakeUp;
    public boolean anti_loss;
    public int anti_loss_length;
    public long boot_time;
    /**
     * String, list and bean fields start as null.
     */
    public String timezone;
    public String language;
    public List<String> languages;
    public List<Integer> permissions;
    public boolean auto_power_onoff;
    public int screen_timeout;
    public boolean auto_position;
    public boolean save_power;
    public boolean dailyGoalReminder;
    public boolean calender;
    public boolean climbing;
    public boolean inactivity;
    public int inactivity_frequency;
    public int temperatureUnit;
    public boolean musicControl;
    public boolean videoControl;
    public boolean cameraControl;
    public boolean incomingCall;
    public boolean auto_answer;
    public boolean flipToMute;
    public boolean flipToMuteCalls;
    public boolean flipToMuteCalender;
    public boolean nfc;
    public boolean comunicationMsessages;
    public boolean comunicationIncomingCalls;
    public boolean comunicationNotifyOnWatch;
    public boolean comunicationNotifyFromVIPS;
    public List<String> mode;
    public List<String> sos;
    public SettingsResponse.SchoolTimeBean school_time;
    /**
     * reminder is the same ReminderBean type that SelectedDecorator reads when it marks calendar
     * days that have to-dos.
     */
    public SettingsResponse.ReminderBean reminder;
    public boolean auto_time;
    public boolean dst;
    public long shutdown_time;
    public boolean roaming;
    public String device_id;
}
