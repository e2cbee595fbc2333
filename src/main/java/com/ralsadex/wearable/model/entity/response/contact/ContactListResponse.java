/*
 * Contacts belonging to one group id; the list is null until assigned.
 */
package com.ralsadex.wearable.model.entity.response.contact;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class ContactListResponse extends BaseResponse{
    public String gid;
    public List<ContactResponse> contacts;
}
