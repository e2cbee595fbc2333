/*
 * Returns the response body as a raw string and closes the response once it has been read, with no
 * JSON parsing.
 */
package com.ralsadex.wearable.model.http.adapter;

import android.app.Application;

import com.lzy.okgo.convert.StringConvert;
import com.ralsadex.wearable.model.http.HttpCallback;

import okhttp3.Response;

public abstract class StringAdapter extends BaseAdapter<String> {

    public StringAdapter(Application app, HttpCallback cb) {
        super(app, cb);
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        String body = new StringConvert().convertResponse(response);
        response.close();
        return body;
    }

}
