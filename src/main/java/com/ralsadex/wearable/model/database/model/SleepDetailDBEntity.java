/*
 * Maps one sleep record from a wearable to an ORM table. Each annotated private field becomes a
 * column, and an index on user_id lets per-user lookups avoid scanning the whole table. The public
 * string constants repeat the column names, and the *_INDEX constants give each column a fixed
 * position. Other code can therefore build queries or read cursor columns through constants
 * instead of literal text. Instances are plain mutable holders with matching getters and setters
 * and no validation.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Index;
import za.co.cporm.model.annotation.Indices;
import za.co.cporm.model.annotation.Table;

/**
 * 手环睡眠数据
 */
@Indices(indices = {
        @Index(indexName = "IDX_USER_ID", indexColumns = SleepDetailDBEntity.COLUMN_USER_ID)
})
@Table
public class SleepDetailDBEntity extends CPDefaultRecord<SleepDetailDBEntity> {
    // Each name constant spells out the field it mirrors, so renaming a field without updating its
    // constant leaves queries built from the constant pointing at a column that no longer exists.
    // The user_id index above is declared through COLUMN_USER_ID for the same reason. No id field
    // is declared in this class, so the column named here is not one of the sixteen annotated
    // fields.
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_DEVICE_ID = "device_id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TIME_END = "time_end";
    public static final String COLUMN_TIMEZONE = "timezone";
    public static final String COLUMN_DAYLIGHT_SAVING_TIME = "daylight_saving_time";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_EFFICIENCY = "efficiency";
    public static final String COLUMN_DIRTY = "dirty";
    public static final String COLUMN_DATA_TYPE = "data_type";
    public static final String COLUMN_WATCH_TYPE = "watch_type";
    public static final String COLUMN_XINFO1 = "xinfo1";
    public static final String COLUMN_XINFO2 = "xinfo2";
    public static final String COLUMN_XINFO3 = "xinfo3";
    public static final String COLUMN_XINFO4 = "xinfo4";
    // A negative sentinel for an id value; nothing in this class assigns or checks it.
    public static final long INVALID_ID = -1;
    // 17 counts the id column plus the sixteen annotated fields, one more than the last position
    // (XINFO4_INDEX = 16). Adding a column means raising this count and giving the new column the
    // next free index.
    public static final int COLUMN_COUNT = 17;
    // Positions follow the order of the COLUMN_* names above, with id first. Code that reads a
    // cursor by these indices needs a projection listing the columns in exactly this order.
    // Reordering the projection without changing these constants reads values from the wrong
    // columns.
    public static final int ID_INDEX = 0;
    public static final int USER_ID_INDEX = 1;
    public static final int DEVICE_ID_INDEX = 2;
    public static final int TIMESTAMP_INDEX = 3;
    public static final int TIME_END_INDEX = 4;
    public static final int TIMEZONE_INDEX = 5;
    public static final int DAYLIGHT_SAVING_TIME_INDEX = 6;
    public static final int DATE_INDEX = 7;
    public static final int STATE_INDEX = 8;
    public static final int EFFICIENCY_INDEX = 9;
    public static final int DIRTY_INDEX = 10;
    // This position belongs to COLUMN_DATA_TYPE ("data_type"), although its name drops the DATA_
    // prefix.
    public static final int TYPE_INDEX = 11;
    public static final int WATCH_TYPE_INDEX = 12;
    public static final int XINFO1_INDEX = 13;
    public static final int XINFO2_INDEX = 14;
    public static final int XINFO3_INDEX = 15;
    public static final int XINFO4_INDEX = 16;

    @Column(required = false) private String user_id;
    @Column(required = false) private String device_id;
    // timestamp and time_end hold the start and end of the record as longs; nothing here checks
    // that time_end is not earlier than timestamp.
    @Column(required = false) private long timestamp;
    @Column(required = false) private long time_end;
    // Kept as a float, so a zone value that is not a whole number can be stored.
    @Column(required = false) private float timezone;
    @Column(required = false) private boolean daylight_saving_time;
    @Column(required = false) private long date;
    @Column(required = false) private int state;
    // Efficiency is stored as text, not a number, so any arithmetic on it needs parsing by the
    // caller. The caller must also handle null, because no default is set.
    @Column(required = false) private String efficiency;
    // Primitive columns such as this boolean start at false or 0 in a new instance, so an unset
    // value and an explicit false or 0 cannot be told apart. String columns start at null.
    @Column(required = false) private boolean dirty;
    @Column(required = false) private int data_type;
    @Column(required = false) private int watch_type;
    @Column(required = false) private long xinfo1;
    @Column(required = false) private long xinfo2;
    @Column(required = false) private String xinfo3;
    @Column(required = false) private String xinfo4;

    public SleepDetailDBEntity() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTime_end() {
        return time_end;
    }

    public void setTime_end(long time_end) {
        this.time_end = time_end;
    }

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public boolean isDaylight_saving_time() {
        return daylight_saving_time;
    }

    public void setDaylight_saving_time(boolean daylight_saving_time) {
        this.daylight_saving_time = daylight_saving_time;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public int getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(int watch_type) {
        this.watch_type = watch_type;
    }

    public long getXinfo1() {
        return xinfo1;
    }

    public void setXinfo1(long xinfo1) {
        this.xinfo1 = xinfo1;
    }

    public long getXinfo2() {
        return xinfo2;
    }

    public void setXinfo2(long xinfo2) {
        this.xinfo2 = xinfo2;
    }

    public String getXinfo3() {
        return xinfo3;
    }

    public void setXinfo3(String xinfo3) {
        this.xinfo3 = xinfo3;
    }

    public String getXinfo4() {
        return xinfo4;
    }

    public void setXinfo4(String xinfo4) {
        this.xinfo4 = xinfo4;
    }

    @Override
    public String toString() {
        // Every value, including numbers and booleans, is wrapped in single quotes. The record id
        // is not included, so two rows with identical data print the same.
        return "SleepDetailDBEntity{" +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", time_end='" + time_end + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight_saving_time='" + daylight_saving_time + '\'' +
                ", date='" + date + '\'' +
                ", state='" + state + '\'' +
                ", efficiency='" + efficiency + '\'' +
                ", dirty='" + dirty + '\'' +
                ", data_type='" + data_type + '\'' +
                ", watch_type='" + watch_type + '\'' +
                ", xinfo1='" + xinfo1 + '\'' +
                ", xinfo2='" + xinfo2 + '\'' +
                ", xinfo3='" + xinfo3 + '\'' +
                ", xinfo4='" + xinfo4 + '\'' +
                '}';
    }
}
