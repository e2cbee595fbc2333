/*
 * One contact entry; type, sex and flag are int codes whose meanings sit beside each field, while
 * admin is a plain boolean.
 */
package com.ralsadex.wearable.model.entity.response.contact;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

public class ContactResponse extends BaseResponse{
    public String uid;
    public String username;
    public String identity;
    public int type;//0: 主卡; 1: 普通卡; 2: 小卡
    public String nickname;
    public String phone;
    public String email;
    public String profile;
    public int sex;// 0:男 1：女
    public int flag;// 0:未上传头像到服务器 1:上传头像到服务器
    public boolean admin;// 0:非管理员 1:管理员
}
