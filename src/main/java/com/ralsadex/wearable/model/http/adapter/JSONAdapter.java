/*
 * Turns a response body into the subclass's declared type argument using JsonUtil. A non-200 body
 * is also parsed as a BaseResponse and passed to the callback's onError.
 */
package com.ralsadex.wearable.model.http.adapter;

import android.app.Application;

import com.lzy.okgo.convert.StringConvert;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.http.HttpCallback;
import com.ralsadex.wearable.model.json.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JSONAdapter<T> extends BaseAdapter<T> {

    public JSONAdapter(Application app, HttpCallback cb) {
        super(app, cb);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {

        // This works only when the runtime class directly extends JSONAdapter with a concrete
        // type, as an anonymous new JSONAdapter<Foo>(...){} does.
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        Type rawType = type.getActualTypeArguments()[0];

        String body = new StringConvert().convertResponse(response);
        T data = null;

        // On a non-200 status the error is reported here, yet the body is still parsed as T and
        // returned below.
        if (response.code() != 200) {

            BaseResponse base = JsonUtil.fromJson(body, BaseResponse.class);
            if (callback != null) {
                callback.onError(base);
            }
        }

        data = (T) JsonUtil.fromJson(body, rawType);
        // Closed after the body has been read into a string.
        response.close();
        return data;
    }

}
