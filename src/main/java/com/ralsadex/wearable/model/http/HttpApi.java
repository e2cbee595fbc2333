package com.ralsadex.wearable.model.http;

/**
 * api请求
 */

public class HttpApi {
}
