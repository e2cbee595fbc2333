/*
 * Holds a user's account profile for a request: an outer object with a uid and a nested Account
 * carrying body measurements, unit codes, a birthday and optional text fields. The constructor
 * builds the Account once, and init refills that same instance, so one request object can be
 * reused.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class AccountRequest extends BaseRequest {
    public String uid;
    public Account account;

    public AccountRequest(int height, int weight, int height_unit, int weight_unit, long birthday) {
        account = new Account(height, weight, height_unit, weight_unit, birthday);
    }

    /**
     * Works only while account is non-null, which the constructor ensures; uid is left as it was.
     */
    public void init(int height, int weight, int height_unit, int weight_unit, long birthday) {
        account.init(height, weight, height_unit, weight_unit, birthday);
    }

    public static class Account {
        public String nickname, profile, email, phone, password, new_password, gender;
        public int height, weight, height_unit, weight_unit;
        public long birthday;

        public Account(int height, int weight, int height_unit, int weight_unit, long birthday) {
            this.height = height;
            this.weight = weight;
            this.height_unit = height_unit;
            this.weight_unit = weight_unit;
            this.birthday = birthday;
        }

        /**
         * Clears every string field to null before setting the numbers, so text left from an
         * earlier use does not carry into the next request.
         */
        public void init(int height, int weight, int height_unit, int weight_unit, long birthday) {
            nickname = null;
            profile = null;
            email = null;
            phone = null;
            password = null;
            new_password = null;
            gender = null;
            this.height = height;
            this.weight = weight;
            this.height_unit = height_unit;
            this.weight_unit = weight_unit;
            this.birthday = birthday;
        }
    }
}
