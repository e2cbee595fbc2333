/*
 * One CPOrm row per watch contact, stored under the account user_id and the watch device_id. It
 * holds the contact's uid, nickname, phone, identity and profile. type is an int, and admin is a
 * flag that stays false when unset.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Table;

/**
 * A contact of a watch, kept for the account user_id.
 */
@Table
public class ContactDBEntity extends CPDefaultRecord<ContactDBEntity> {
    @Column(required = false) private String user_id;
    @Column(required = false) private String device_id;
    @Column(required = false) private String uid;
    @Column(required = false) private String nickname;
    @Column(required = false) private String phone;
    @Column(required = false) private String identity;
    @Column(required = false) private String profile;
    @Column(required = false) private int type;
    @Column(required = false) private boolean admin;

    public ContactDBEntity() {
    }
}
