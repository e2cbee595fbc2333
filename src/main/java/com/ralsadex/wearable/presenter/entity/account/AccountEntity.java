/*
 * Holds a user's account data taken from an AccountResponse. The constructor copies strings only
 * when they are non-empty and copies every number as it is. copy overwrites almost every field,
 * including with null or empty strings, and returns this so the call can be chained.
 * profile_file_absolute and email_final are never set in this class.
 */
package com.ralsadex.wearable.presenter.entity.account;

import android.text.TextUtils;

import com.ralsadex.wearable.model.entity.response.account.AccountResponse;

/**
 * @desc ：用户信息实体
 */
public class AccountEntity {
    public String uid;
    public String username;
    public String nickname;
    public String profile;
    public String profile_file_absolute;
    public String email;
    public String phone;
    public String gender;
    public int height;
    public int weight;
    public int height_unit;
    public int weight_unit;
    public int unit_value;
    public int unit_weight_value;
    public int orientation;
    public long birthday;
    public String fb_email;
    public String fb_profile;
    public String email_final;
    public long mtime;

    /**
     * Leaves every field null or zero, for callers that fill it themselves.
     */
    public AccountEntity() {

    }

    /**
     * A null response leaves all defaults. Empty strings in the response leave the matching field
     * null rather than "".
     */
    public AccountEntity(AccountResponse response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.uid)) {
            this.uid = response.uid;
        }
        if (!TextUtils.isEmpty(response.username)) {
            this.username = response.username;
        }
        if (!TextUtils.isEmpty(response.nickname)) {
            this.nickname = response.nickname;
        }
        if (!TextUtils.isEmpty(response.profile)) {
            this.profile = response.profile;
        }
        if (!TextUtils.isEmpty(response.email)) {
            this.email = response.email;
        }
        if (!TextUtils.isEmpty(response.phone)) {
            this.phone = response.phone;
        }
        if (!TextUtils.isEmpty(response.gender)) {
            this.gender = response.gender;
        }
        if (!TextUtils.isEmpty(response.fb_email)) {
            this.fb_email = response.fb_email;
        }
        if (!TextUtils.isEmpty(response.fb_profile)) {
            this.fb_profile = response.fb_profile;
        }

        // Numeric fields are copied even when zero, so a response without them yields 0.
        this.height = response.height;
        this.weight = response.weight;
        this.height_unit = response.height_unit;
        this.weight_unit = response.weight_unit;
        this.unit_value = response.unit_value;
        this.unit_weight_value = response.unit_weight_value;
        this.orientation = response.orientation;
        this.birthday = response.birthday;
        this.mtime = response.mtime;
    }

    /**
     * Only uid is kept when the response value is empty. Every other string is assigned as it is,
     * so a response whose nickname is "" or null clears the stored nickname. A null response
     * returns this unchanged.
     */
    public AccountEntity copy(AccountResponse response) {
        if (response == null) {
            return this;
        }
        if (!TextUtils.isEmpty(response.uid)) {
            this.uid = response.uid;
        }

        this.username = response.username;
        this.nickname = response.nickname;
        this.profile = response.profile;
        this.email = response.email;
        this.phone = response.phone;
        this.gender = response.gender;

        this.height = response.height;
        this.weight = response.weight;
        this.height_unit = response.height_unit;
        this.weight_unit = response.weight_unit;
        this.unit_value = response.unit_value;
        this.unit_weight_value = response.unit_weight_value;
        this.orientation = response.orientation;
        this.birthday = response.birthday;
        this.mtime = response.mtime;

        this.fb_email = response.fb_email;
        this.fb_profile = response.fb_profile;
        return this;
    }
}
