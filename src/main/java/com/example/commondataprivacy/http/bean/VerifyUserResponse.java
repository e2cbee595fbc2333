package com.example.commondataprivacy.http.bean;

/**
 * Adds no fields; error_id 0 means the credentials were accepted.
 */
public class VerifyUserResponse extends BaseResponse {

}
