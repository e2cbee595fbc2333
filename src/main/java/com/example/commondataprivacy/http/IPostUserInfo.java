/*
 * Declares the four Retrofit endpoints that HttpUtil chooses between: one verify call and one
 * delete call for each of two server families, all sending Gson-converted JSON bodies. The paths
 * are relative, so they resolve under the base URL's trailing slash.
 */
package com.example.commondataprivacy.http;

import com.example.commondataprivacy.http.bean.DeleteUserRequest;
import com.example.commondataprivacy.http.bean.DeleteUserResponse;
import com.example.commondataprivacy.http.bean.VerifyUserRequest;
import com.example.commondataprivacy.http.bean.VerifyUserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface IPostUserInfo {
    @POST("v1.0/account/verify")
    Call<VerifyUserResponse> verifyUserSWD(@Body VerifyUserRequest verifyUserRequest);

    @POST("user/verify")
    Call<VerifyUserResponse> verifyUserConnected(@Body VerifyUserRequest verifyUserRequest);

    @HTTP(method = "DELETE", path = "v1.0/account/{uid}", hasBody = true)
    Call<DeleteUserResponse> deleteUserSWD(@Path("uid") String uid, @Body DeleteUserRequest deleteUserRequest);

    @POST("user/unregister")
    Call<DeleteUserResponse> deleteUserConnected(@Body DeleteUserRequest deleteUserRequest);
}
