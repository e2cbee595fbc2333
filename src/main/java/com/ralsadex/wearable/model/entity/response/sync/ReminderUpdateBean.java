package com.ralsadex.wearable.model.entity.response.sync;

/**
 * The two-argument constructor sets only the versions; getContent returns null until setContent.
 */
public class ReminderUpdateBean {
    private String fromVersion;
    private String toVesrion;
    private String content;

    public ReminderUpdateBean(String fromVersion, String toVesrion) {
        this.fromVersion = fromVersion;
        this.toVesrion = toVesrion;
    }

    public ReminderUpdateBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
