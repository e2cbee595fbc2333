/*
 * One achievement row kept through CPOrm: the user and device it belongs to, an int type and
 * value, and a long timestamp. This class declares no accessors for its fields.
 */
package com.ralsadex.wearable.model.database.model;

import za.co.cporm.model.CPDefaultRecord;
import za.co.cporm.model.annotation.Column.Column;
import za.co.cporm.model.annotation.Table;

/**
 * An achievement a watch's wearer reached.
 */
@Table
public class AchievementDBEntity extends CPDefaultRecord<AchievementDBEntity> {
    @Column(required = false) private String user_id;
    @Column(required = false) private String device_id;
    @Column(required = false) private int type;
    @Column(required = false) private long timestamp;
    @Column(required = false) private int value;

    public AchievementDBEntity() {
    }
}
