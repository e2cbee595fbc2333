/*
 * Response carrying only the changed contact type, using the same codes as ContactResponse.type.
 */
package com.ralsadex.wearable.model.entity.response.contact;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

/**
 * 返回更改后的type
 */
public class ContactTypeResponse extends BaseResponse {
    public int type;//0: 主卡; 1: 普通卡; 2: 小卡
}
