/*
 * Response body of the delete calls; it declares no fields beyond those of BaseResponse.
 */
package com.example.commondataprivacy.http.bean;

public class DeleteUserResponse extends BaseResponse {

}
