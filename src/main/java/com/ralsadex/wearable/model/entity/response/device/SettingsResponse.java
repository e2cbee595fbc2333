package com.ralsadex.wearable.model.entity.response.device;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

/**
 * A watch's settings, as the server sends them.
 */
public class SettingsResponse extends BaseResponse {
    public boolean alarm;
    public boolean notification;
    public boolean mute;
    public boolean vibrate;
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
    public SchoolTimeBean school_time;
    public ReminderBean reminder;
    public boolean auto_time;
    public boolean dst;
    public String period;
    public long shutdown_time;
    public boolean roaming;

    /**
     * Whether school time is on, the days it applies to and its time periods; equality covers all
     * three.
     */
    public static class SchoolTimeBean {
        public boolean active;
        public List<Integer> days;
        public List<PeriodsBean> periods;

        public SchoolTimeBean(boolean active, List<Integer> days, List<PeriodsBean> periods) {
            this.active = active;
            this.days = days;
            this.periods = periods;
        }

        /** Equal when active, days and periods are. */
        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(o instanceof SchoolTimeBean)) return false;
            SchoolTimeBean other = (SchoolTimeBean) o;
            // Lists compare element by element in order, so days [1, 2] and [2, 1] are not equal.
            // Periods compare through PeriodsBean.equals, so each pair must match on both start
            // and end.
            return active == other.active
                    && (days == null ? other.days == null : days.equals(other.days))
                    && (periods == null ? other.periods == null : periods.equals(other.periods));
        }

        /**
         * One school-time span, given by its start and end values.
         */
        public static class PeriodsBean {
            public int start;
            public int end;

            public PeriodsBean(int start, int end) {
                this.start = start;
                this.end = end;
            }

            @Override
            public boolean equals(Object o) {
                // A period is equal only to another PeriodsBean with the same start and the same
                // end.
                return o instanceof PeriodsBean && start == ((PeriodsBean) o).start && end == ((PeriodsBean) o).end;
            }
        }
    }

    /**
     * Has no equals override, so two ReminderBeans are equal only when they are the same object,
     * even if their lists match.
     */
    public static class ReminderBean {
        public List<AlarmsBean> alarms;
        public List<TodoBean> todo;

        public static class AlarmsBean {
            public boolean active;
            /** Seconds since midnight. */
            public int alarm;
            /** 0 Sunday .. 6 Saturday. */
            public List<Integer> days;

            public AlarmsBean(boolean active, int alarm, List<Integer> days) {
                this.active = active;
                this.alarm = alarm;
                this.days = days;
            }
        }

        public static class TodoBean {
            public String content;
            public long end;
            public int repeat;
            public long start;
            public String topic;

            public TodoBean(String content, long end, int repeat, long start, String topic) {
                this.content = content;
                this.end = end;
                this.repeat = repeat;
                this.start = start;
                this.topic = topic;
            }
        }
    }
}
