/*
 * Holds one sleep marker for a user and device at a timestamp, stored through the ORM as a table
 * indexed on user_id. Each annotated field is a column, and the class only gets and sets them. It
 * carries both a boolean flag and an int sleep_flag as separate columns, and no code here keeps
 * the two in step.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Index;
import za.co.cporm.model.annotation.Indices;
import za.co.cporm.model.annotation.Table;

/**
 * 睡眠标记
 */
@Indices(indices = {
        @Index(indexName = "IDX_USER_ID", indexColumns = "user_id")
})
@Table
public class SleepFlagDBEntity extends CPDefaultRecord<SleepFlagDBEntity> {
    // The index above names this column by the literal "user_id", so the field name and that
    // string must change together.
    @Column(required = false) private String user_id;
    @Column(required = false) private String device_id;
    @Column(required = false) private long timestamp;
    // Defaults to false in a new instance. toString below does not print it, so log output shows
    // only sleep_flag.
    @Column(required = false) private boolean flag;
    @Column(required = false) private int sleep_flag;
    @Column(required = false) private long xinfo1;
    @Column(required = false) private long xinfo2;
    @Column(required = false) private String xinfo3;
    @Column(required = false) private String xinfo4;

    public SleepFlagDBEntity() {
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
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

    public int getSleep_flag() {
        return sleep_flag;
    }

    public void setSleep_flag(int sleep_flag) {
        this.sleep_flag = sleep_flag;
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
        // Prints every column except flag and the record id. Numeric values appear unquoted, while
        // strings are quoted.
        return "SleepFlagDBEntity{" +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", timestamp=" + timestamp +
                ", sleep_flag=" + sleep_flag +
                ", xinfo1=" + xinfo1 +
                ", xinfo2=" + xinfo2 +
                ", xinfo3='" + xinfo3 + '\'' +
                ", xinfo4='" + xinfo4 + '\'' +
                '}';
    }
}
