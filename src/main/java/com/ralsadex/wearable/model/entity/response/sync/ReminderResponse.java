package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

/**
 * A reminder for the app: type 1 update, 2 regular, 3 emergency; os 1 is Android. start_time and
 * end_time are epoch seconds as decimal strings.
 */
public class ReminderResponse extends BaseResponse {
    private int type;
    private int os;
    private String from_version;
    private String to_version;
    private String start_time;
    private String end_time;
    private String reminder;

    public int getType() {
        return type;
    }

    public int getOs() {
        return os;
    }

    public String getFrom_version() {
        return from_version;
    }

    public String getTo_version() {
        return to_version;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getReminder() {
        return reminder;
    }
}
