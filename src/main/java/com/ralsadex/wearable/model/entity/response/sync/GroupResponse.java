/*
 * One group delivered by a sync: id, topic, owner, profile, member contacts, creation time and a
 * flag, on top of the base response fields.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactResponse;

import java.util.List;

public class GroupResponse extends BaseResponse {
    public String gid;
    public String topic;
    public String owner;
    public String profile;
    public List<ContactResponse> members;
    public long ctime;
    public int flag;
}
