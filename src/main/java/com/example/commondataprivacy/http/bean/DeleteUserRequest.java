package com.example.commondataprivacy.http.bean;

/**
 * The same credentials as VerifyUserRequest, sent with the delete.
 */
public class DeleteUserRequest {

    public String username;
    public String password;
    public String platform;

    public DeleteUserRequest(String username, String password, String platform) {
        this.username = username;
        this.password = password;
        this.platform = platform;
    }
}
