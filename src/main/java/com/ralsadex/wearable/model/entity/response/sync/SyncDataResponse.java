/*
 * One sync batch: the current sync keys plus the messages, contacts and groups it delivers, each
 * as a list of response objects.
 */
package com.ralsadex.wearable.model.entity.response.sync;

import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.contact.ContactResponse;

import java.util.List;

public class SyncDataResponse extends BaseResponse {
    public List<SynckeyResponse> synckey;
    public List<MessageResponse> messages;//互动消息
    public List<ContactResponse> contacts;
    public List<GroupResponse> groups;
}
