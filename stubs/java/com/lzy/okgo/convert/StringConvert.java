// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): reads a response body as text.
package com.lzy.okgo.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConvert {

    /** The whole body as a string (closing it), or null when there is no body. */
    public String convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
