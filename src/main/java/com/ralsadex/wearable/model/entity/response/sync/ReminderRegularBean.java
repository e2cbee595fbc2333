/*
 * Holds the text of a regular reminder, set only through the constructor and read through
 * getContent.
 */
package com.ralsadex.wearable.model.entity.response.sync;

public class ReminderRegularBean {

    private String content;


    public ReminderRegularBean() {
    }

    public ReminderRegularBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
