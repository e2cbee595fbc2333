package com.example.commondataprivacy.http.bean;

/**
 * The account's own credentials, checked by the server before the account is deleted. A
 * third-party account sends an empty username and its platform.
 */
public class VerifyUserRequest {

    public String username;
    public String password;
    public String platform;

    public VerifyUserRequest(String username, String password, String platform) {
        this.username = username;
        this.password = password;
        this.platform = platform;
    }
}
