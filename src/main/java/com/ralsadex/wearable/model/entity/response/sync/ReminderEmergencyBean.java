/*
 * Holds the text of an emergency reminder, set only through the constructor and read through
 * getContent.
 */
package com.ralsadex.wearable.model.entity.response.sync;

public class ReminderEmergencyBean {

    private String content;

    public ReminderEmergencyBean() {
    }

    public ReminderEmergencyBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
