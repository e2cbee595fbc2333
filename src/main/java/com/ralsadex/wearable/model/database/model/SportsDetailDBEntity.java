/*
 * Stores one activity record (steps, distance, calories, speed, duration and a start and end time)
 * as an ORM table row indexed on user_id. It can also be flattened into an Android Parcel so an
 * instance can be passed between components. writeToParcel writes the 22 annotated fields in one
 * fixed order, and the protected Parcel constructor reads them back in that same order. CREATOR
 * calls that constructor when the platform unmarshals an instance. Getters and setters are plain
 * field access with no checks.
 */
package com.ralsadex.wearable.model.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Index;
import za.co.cporm.model.annotation.Indices;
import za.co.cporm.model.annotation.Table;

@Indices(indices = {
        @Index(indexName = "IDX_USER_ID", indexColumns = "user_id")
})
@Table
public class SportsDetailDBEntity extends CPDefaultRecord<SportsDetailDBEntity> implements Parcelable {
    // Field names double as column names. The index declared above refers to user_id by a literal
    // string, so renaming this field requires changing that string too.
    @Column(required = false) private String user_id;
    @Column(required = false) private String device_id;
    @Column(required = false) private String action_type;
    @Column(required = false) private float calories;
    @Column(required = false) private float speed_average;
    @Column(required = false) private String strength;
    @Column(required = false) private long timestamp;
    @Column(required = false) private long time_end;
    @Column(required = false) private float timezone;
    @Column(required = false) private boolean daylight_saving_time;
    @Column(required = false) private int steps;
    @Column(required = false) private float distance;
    // durations is a separate long column, stored as given; it is not derived here from the
    // difference between timestamp and time_end.
    @Column(required = false) private long durations;
    @Column(required = false) private boolean workout_flag;
    @Column(required = false) private boolean dirty;
    @Column(required = false) private int data_type;
    @Column(required = false) private int watch_type;
    // goal is written to the parcel right after watch_type and read back at the same position, but
    // toString leaves it out, so logs never show it.
    @Column(required = false) private int goal;
    @Column(required = false) private long xinfo1;
    @Column(required = false) private long xinfo2;
    @Column(required = false) private String xinfo3;
    @Column(required = false) private String xinfo4;

    public SportsDetailDBEntity() {
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getXinfo4() {
        return xinfo4;
    }

    public void setXinfo4(String xinfo4) {
        this.xinfo4 = xinfo4;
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

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public float getCalories() { return calories; }
    public void setCalories(float calories) { this.calories = calories; }

    public float getSpeed_average() {
        return speed_average;
    }

    public void setSpeed_average(float speed_average) {
        this.speed_average = speed_average;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDurations() {
        return durations;
    }

    public void setDurations(long durations) {
        this.durations = durations;
    }

    public boolean isWorkout_flag() {
        return workout_flag;
    }

    public void setWorkout_flag(boolean workout_flag) {
        this.workout_flag = workout_flag;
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

    @Override
    public String toString() {
        // Labels differ from field names in two places: action_type prints as sport_type and
        // calories as Calories, so searching logs by field name misses them. The id shown first
        // comes from the base record's getId().
        return "SportsDetailDBEntity{" +
                "id=" + getId() +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", sport_type='" + action_type + '\'' +
                ", Calories='" + calories + '\'' +
                ", speed_average='" + speed_average + '\'' +
                ", strength='" + strength + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", time_end='" + time_end + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight_saving_time='" + daylight_saving_time + '\'' +
                ", steps='" + steps + '\'' +
                ", distance='" + distance + '\'' +
                ", durations='" + durations + '\'' +
                ", workout_flag='" + workout_flag + '\'' +
                ", dirty='" + dirty + '\'' +
                ", data_type='" + data_type + '\'' +
                ", watch_type='" + watch_type + '\'' +
                ", xinfo1='" + xinfo1 + '\'' +
                ", xinfo2='" + xinfo2 + '\'' +
                ", xinfo3='" + xinfo3 + '\'' +
                ", xinfo4='" + xinfo4 + '\'' +
                '}';
    }

    // Returning 0 reports that the parcel carries no file descriptors, which matches writeToParcel
    // writing only strings and primitives.
    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here is the parcel's format, because a parcel stores no field names. The
    // Parcel constructor must read the same types in the same sequence. Inserting a field in one
    // method but not at the same spot in the other shifts every later read. The flags argument is
    // ignored, and the record id is not part of the parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.device_id);
        dest.writeString(this.action_type);
        dest.writeFloat(this.calories);
        dest.writeFloat(this.speed_average);
        dest.writeString(this.strength);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.time_end);
        dest.writeFloat(this.timezone);
        // Each boolean goes out as one byte, 1 for true and 0 for false. For example,
        // daylight_saving_time = true writes 1, and the constructor's readByte() != 0 turns that
        // back into true.
        dest.writeByte(this.daylight_saving_time ? (byte) 1 : (byte) 0);
        dest.writeInt(this.steps);
        dest.writeFloat(this.distance);
        dest.writeLong(this.durations);
        dest.writeByte(this.workout_flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dirty ? (byte) 1 : (byte) 0);
        dest.writeInt(this.data_type);
        dest.writeInt(this.watch_type);
        dest.writeInt(this.goal);
        dest.writeLong(this.xinfo1);
        dest.writeLong(this.xinfo2);
        dest.writeString(this.xinfo3);
        dest.writeString(this.xinfo4);
    }

    // Reads 6 strings, 4 floats, 5 longs, 3 bytes and 4 ints, interleaved exactly as writeToParcel
    // wrote them. It assigns fields directly rather than through setters, and it reads no record
    // id.
    protected SportsDetailDBEntity(Parcel in) {
        this.user_id = in.readString();
        this.device_id = in.readString();
        this.action_type = in.readString();
        this.calories = in.readFloat();
        this.speed_average = in.readFloat();
        this.strength = in.readString();
        this.timestamp = in.readLong();
        this.time_end = in.readLong();
        this.timezone = in.readFloat();
        // Any nonzero byte reads as true, so only 0 maps back to false.
        this.daylight_saving_time = in.readByte() != 0;
        this.steps = in.readInt();
        this.distance = in.readFloat();
        this.durations = in.readLong();
        this.workout_flag = in.readByte() != 0;
        this.dirty = in.readByte() != 0;
        this.data_type = in.readInt();
        this.watch_type = in.readInt();
        this.goal = in.readInt();
        this.xinfo1 = in.readLong();
        this.xinfo2 = in.readLong();
        this.xinfo3 = in.readString();
        this.xinfo4 = in.readString();
    }

    // Parcelable requires this public static CREATOR field to rebuild instances. createFromParcel
    // delegates to the protected constructor, and newArray only allocates an array of nulls of the
    // requested size.
    public static final Parcelable.Creator<SportsDetailDBEntity> CREATOR = new Parcelable.Creator<SportsDetailDBEntity>() {
        @Override
        public SportsDetailDBEntity createFromParcel(Parcel source) {
            return new SportsDetailDBEntity(source);
        }

        @Override
        public SportsDetailDBEntity[] newArray(int size) {
            return new SportsDetailDBEntity[size];
        }
    };
}
