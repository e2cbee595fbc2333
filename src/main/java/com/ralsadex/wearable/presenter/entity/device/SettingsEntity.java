/*
 * Mirrors a device's settings received as a SettingsResponse and turns them back into a
 * SettingRequest for sending. The constructor and update copy the same fields and replace each one
 * with the response value. The exceptions are reminder and school_time, which are taken only when
 * non-null. toSettingsRequest copies the stored values out again and adds device_id, which neither
 * the constructor nor update fills, so it reaches the request only if a caller has set it to a
 * non-empty value. List and bean fields are shared by reference across response, entity and
 * request.
 */
package com.ralsadex.wearable.presenter.entity.device;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.request.device.SettingRequest;
import com.ralsadex.wearable.model.entity.response.device.SettingsResponse;

import java.util.List;

public class SettingsEntity {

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
    public String timezone;
    public String language;
    public List<String> languages;
    /**
     * This list, like mode and sos below, is the response's own instance, and the same instance is
     * passed on to any request built from this entity.
     */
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
    /**
     * The same bean instances pass from the response into this entity and on into each built
     * request, so a field changed on one of them is seen through all three.
     */
    public SettingsResponse.SchoolTimeBean school_time;
    public SettingsResponse.ReminderBean reminder;
    public boolean auto_time;
    public boolean dst;
    public String period;
    public long shutdown_time;
    public boolean roaming;

    /**
     * Neither the constructor nor update sets this, so it stays null until a caller assigns it
     * directly. It is read only in toSettingsRequest.
     */
    public String device_id;
    /**
     * A null response leaves every field at its Java default: flags false, numbers 0, and strings,
     * lists and beans null. Otherwise each value is taken as is, so null strings or lists in the
     * response become null here.
     */
    public SettingsEntity(SettingsResponse res){
        if(res==null)return;
        this.alarm = res.alarm;
        this.anti_loss =       res.anti_loss;
        this.anti_loss_length =  res.anti_loss_length;
        this.auto_answer = res.auto_answer;
        this.auto_power_onoff = res.auto_power_onoff;
        this.auto_time = res.auto_time;
        this.boot_time = res.boot_time;
        this.calender =  res.calender;
        this.cameraControl = res.cameraControl;
        this.climbing =        res.climbing;
        this.comunicationIncomingCalls = res.comunicationIncomingCalls;
        this.comunicationMsessages = res.comunicationMsessages;
        this.comunicationNotifyFromVIPS = res.comunicationNotifyFromVIPS;
        this.comunicationNotifyOnWatch = res.comunicationNotifyOnWatch;
        this.dailyGoalReminder = res.dailyGoalReminder;
        this.dst = res.dst;
        this.period = res.period;
        this.error_id = res.error_id;
        this.flipToMute = res.flipToMute;
        this.flipToMuteCalender = res.flipToMuteCalender;
        this.flipToMuteCalls = res.flipToMuteCalls;
        this.hour24       =  res.hour24;
        this.inactivity =  res.inactivity;
        this.inactivity_frequency =  res.inactivity_frequency;
        this.incomingCall = res.incomingCall;
        this.musicControl =  res.musicControl;
        this.mute =       res.mute;
        this.nfc =  res.nfc;
        this.not_disturb =       res.not_disturb;
        this.notification = res.notification;
        this.roaming = res.roaming;
        this.save_power = res.save_power;
        this.language =       res.language;
        this.languages =       res.languages;
        this.screen_timeout = res.screen_timeout;
        this.shutdown_time = res.shutdown_time;
        this.syncData = res.syncData;
        this.syncDataWifiOnly =  res.syncDataWifiOnly;
        this.temperatureUnit = res.temperatureUnit;
        this.timezone   =   res.timezone;
        this.vibrate = res.vibrate;
        this.videoControl =  res.videoControl;
        this.watchScreenWakeUp = res.watchScreenWakeUp;
        this.permissions =        res.permissions;
        this.sos = res.sos;
        this.mode = res.mode;
        this.auto_position = res.auto_position;
        // In the constructor these null checks change nothing, since both beans start null. They
        // matter in update, where they keep the earlier value.
        if(res.reminder!=null ) this.reminder = res.reminder;
        if(res.school_time!=null ) this.school_time = res.school_time;
    }



    /**
     * Each call builds a new request from the current field values. The returned object holds the
     * same list and bean instances as this entity, so changes made to those after the call also
     * show in the request.
     */
    public SettingRequest toSettingsRequest() {
        SettingRequest res = new SettingRequest();
        res.alarm = this.alarm;
        res.anti_loss =       this.anti_loss;
        res.anti_loss_length =  this.anti_loss_length;
        res.auto_answer = this.auto_answer;
        res.auto_power_onoff = this.auto_power_onoff;
        res.auto_time = this.auto_time;
        res.boot_time = this.boot_time;
        res.calender =  this.calender;
        res.cameraControl = this.cameraControl;
        res.climbing =        this.climbing;
        res.comunicationIncomingCalls = this.comunicationIncomingCalls;
        res.comunicationMsessages = this.comunicationMsessages;
        res.comunicationNotifyFromVIPS = this.comunicationNotifyFromVIPS;
        res.comunicationNotifyOnWatch = this.comunicationNotifyOnWatch;
        res.dailyGoalReminder = this.dailyGoalReminder;
        // A null or empty device_id leaves the request's device_id untouched instead of copying
        // the empty value into it.
        if(!TextUtils.isEmpty(this.device_id))   res.device_id =  this.device_id;
        res.dst = this.dst;
        res.error_id = this.error_id;
        res.flipToMute = this.flipToMute;
        res.flipToMuteCalender = this.flipToMuteCalender;
        res.flipToMuteCalls = this.flipToMuteCalls;
        res.hour24       =  this.hour24;
        res.inactivity =  this.inactivity;
        res.inactivity_frequency =  this.inactivity_frequency;
        res.incomingCall = this.incomingCall;
        res.musicControl =  this.musicControl;
        res.mute =       this.mute;
        res.nfc =  this.nfc;
        res.not_disturb =       this.not_disturb;
        res.notification = this.notification;
        res.roaming = this.roaming;
        res.save_power = this.save_power;
        res.language =       this.language;
        res.languages =       this.languages;
        res.screen_timeout = this.screen_timeout;
        res.shutdown_time = this.shutdown_time;
        res.syncData = this.syncData;
        res.syncDataWifiOnly =  this.syncDataWifiOnly;
        res.temperatureUnit = this.temperatureUnit;
        res.timezone   =   this.timezone;
        res.vibrate = this.vibrate;
        res.videoControl =  this.videoControl;
        res.watchScreenWakeUp = this.watchScreenWakeUp;
        res.permissions =        this.permissions;
        res.sos = this.sos;
        res.mode = this.mode;
        res.auto_position = this.auto_position;
        // When a bean is null here, the request's field is left as SettingRequest initialized it
        // rather than being assigned.
        if(this.reminder!=null ) res.reminder = this.reminder;
        if(this.school_time!=null ) res.school_time = this.school_time;
        return res;
    }

    /**
     * Uses the same copying as the constructor, and a null response changes nothing. Every flag,
     * number, string and list is overwritten, so a response carrying false, 0 or null resets the
     * stored setting. device_id is kept, because it is not read from the response.
     */
    public void update(SettingsResponse res){
        if(res==null)return;
        this.alarm = res.alarm;
        this.anti_loss =       res.anti_loss;
        this.anti_loss_length =  res.anti_loss_length;
        this.auto_answer = res.auto_answer;
        this.auto_power_onoff = res.auto_power_onoff;
        this.auto_time = res.auto_time;
        this.boot_time = res.boot_time;
        this.calender =  res.calender;
        this.cameraControl = res.cameraControl;
        this.climbing =        res.climbing;
        this.comunicationIncomingCalls = res.comunicationIncomingCalls;
        this.comunicationMsessages = res.comunicationMsessages;
        this.comunicationNotifyFromVIPS = res.comunicationNotifyFromVIPS;
        this.comunicationNotifyOnWatch = res.comunicationNotifyOnWatch;
        this.dailyGoalReminder = res.dailyGoalReminder;
        this.dst = res.dst;
        this.period = res.period;
        this.error_id = res.error_id;
        this.flipToMute = res.flipToMute;
        this.flipToMuteCalender = res.flipToMuteCalender;
        this.flipToMuteCalls = res.flipToMuteCalls;
        this.hour24       =  res.hour24;
        this.inactivity =  res.inactivity;
        this.inactivity_frequency =  res.inactivity_frequency;
        this.incomingCall = res.incomingCall;
        this.musicControl =  res.musicControl;
        this.mute =       res.mute;
        this.nfc =  res.nfc;
        this.not_disturb =       res.not_disturb;
        this.notification = res.notification;
        this.roaming = res.roaming;
        this.save_power = res.save_power;
        this.language =       res.language;
        this.languages =       res.languages;
        this.screen_timeout = res.screen_timeout;
        this.shutdown_time = res.shutdown_time;
        this.syncData = res.syncData;
        this.syncDataWifiOnly =  res.syncDataWifiOnly;
        this.temperatureUnit = res.temperatureUnit;
        this.timezone   =   res.timezone;
        this.vibrate = res.vibrate;
        this.videoControl =  res.videoControl;
        this.watchScreenWakeUp = res.watchScreenWakeUp;
        this.permissions =        res.permissions;
        this.sos = res.sos;
        this.mode = res.mode;
        this.auto_position = res.auto_position;
        // Unlike the other fields, reminder and school_time survive a response where they are
        // null. An entity that holds a reminder keeps it after update with a response that has
        // none.
        if(res.reminder!=null ) this.reminder = res.reminder;
        if(res.school_time!=null ) this.school_time = res.school_time;
    }

}
