/*
 * Response that carries a list of friend entries.
 */
package com.ralsadex.wearable.model.entity.response.friend;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.List;

public class FriendListResponse extends BaseResponse{
    public List<FriendResponse> friends;
}
