package com.ralsadex.wearable.familywatch.reminder;

/**
 * Single lazily created holder of the reminder screens' shared state: the tab (0 alarm, 1 to-do),
 * whether an entry is edited and at which position, and the to-do's times (seconds) and repeat
 * (0 never, 1 every day, 2 every week, 3 every month) kept across the repeat screen. isUrepeat is
 * true for a fresh entry and false when coming back from RepeatFragment.
 */
public class ReminderInfo {

    public static ReminderInfo instance;
    private boolean update;
    private int position;
    private int isAlarm;
    private boolean isUrepeat;
    private long startTime;
    private long endTime;
    private int repeat;

    public static ReminderInfo getInstance() {
        if (instance == null) {
            instance = new ReminderInfo();
        }
        return instance;
    }

    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public boolean getIsUrepeat() {
        return isUrepeat;
    }

    public void setIsUrepeat(boolean isUrepeat) {
        this.isUrepeat = isUrepeat;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
