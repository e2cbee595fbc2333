/*
 * One CPOrm row describing the chatting account: its uid, username, nickname and profile, all
 * strings. This class declares no accessors for its fields.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Table;

/**
 * The account that chats on this phone.
 */
@Table
public class ChatCurrAccountDBEntity extends CPDefaultRecord<ChatCurrAccountDBEntity> {
    @Column(required = false) private String uid;
    @Column(required = false) private String username;
    @Column(required = false) private String nickname;
    @Column(required = false) private String profile;

    public ChatCurrAccountDBEntity() {
    }
}
