/*
 * Empty supertype that the request classes extend; it declares no fields or behaviour.
 */
package com.ralsadex.wearable.model.entity.request;

public class BaseRequest {
}
