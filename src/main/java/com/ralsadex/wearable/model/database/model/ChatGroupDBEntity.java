/*
 * One CPOrm row per chat group: its gid, topic, owner and profile strings, the user_id it is
 * stored under, and a long ctime. The strings are null and ctime is 0 until the ORM fills them.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Table;

/**
 * A chat group (a watch's family), kept for the account user_id.
 */
@Table
public class ChatGroupDBEntity extends CPDefaultRecord<ChatGroupDBEntity> {
    @Column(required = false) private String user_id;
    @Column(required = false) private String gid;
    @Column(required = false) private String topic;
    @Column(required = false) private String owner;
    @Column(required = false) private String profile;
    @Column(required = false) private long ctime;

    public ChatGroupDBEntity() {
    }
}
