/*
 * Empty request type that adds nothing to BaseRequest.
 */
package com.ralsadex.wearable.model.entity.request.account;

import com.ralsadex.wearable.model.entity.request.BaseRequest;

public class ThirdRequest extends BaseRequest {
}
