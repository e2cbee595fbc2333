package com.example.commondataprivacy.http.bean;

/**
 * The envelope fields of every reply: error_id 0 means success.
 */
public class BaseResponse {

    public int error_id;
    public String error_msg;
    public String error_field;
}
