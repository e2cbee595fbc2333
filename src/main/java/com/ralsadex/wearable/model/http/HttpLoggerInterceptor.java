/*
 * Logs each call in three stages through LogHelper. First it logs the outgoing method and URL,
 * then the headers and text body. Next it runs the call, timed with System.nanoTime. Last it logs
 * the status, final URL, elapsed milliseconds, headers and text body of the response. printLevel
 * decides how much of this runs. A failed call is logged as an error and the exception is
 * rethrown, so the caller still sees it.
 */
package com.ralsadex.wearable.model.http;

import com.ralsadex.wearable.log.LogHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response through LogHelper, as much as the print level asks for.
 */
public class HttpLoggerInterceptor implements Interceptor {

    /**
     * Declaration order matters: compareTo(HEADERS) >= 0 is true for HEADERS and BODY, so adding
     * or moving a constant changes what is logged.
     */
    public enum Level {
        NONE,       // nothing
        BASIC,      // method, url, status and time
        HEADERS,    // and the headers
        BODY        // and the text bodies
    }

    private final String tag;

    /**
     * Starts at NONE, so nothing is logged until setPrintLevel raises it.
     */
    private Level printLevel = Level.NONE;

    public HttpLoggerInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the request passes straight on, with no logging and no timing.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        LogHelper.d(tag, " --> ", request.method(), " ", request.url().toString());
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            LogHelper.d(tag, " ", request.headers().toString());
        }
        RequestBody requestBody = request.body();
        // Only bodies whose media type isText accepts are read. A null body or a binary one, such
        // as an image upload, is skipped.
        if (printLevel == Level.BODY && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // charset falls back to UTF-8 when the content type names no charset.
            LogHelper.d(tag, " ", buffer.readString(charset(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogHelper.e(tag, " <-- HTTP FAILED: ", e.toString());
            throw e;
        }
        // The elapsed nanoseconds are divided by 1,000,000 with integer division, so 250,400,000
        // ns prints as 250 ms.
        LogHelper.d(tag, " <-- ", "" + response.code(), " ", response.request().url().toString(),
                " (", "" + (System.nanoTime() - start) / 1000000, "ms)");
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            LogHelper.d(tag, " ", response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (printLevel == Level.BODY && responseBody != null && isText(responseBody.contentType())) {
            // peekBody leaves the body unread for the caller
            LogHelper.d(tag, " ", response.peekBody(1024 * 1024).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml")
                || type.subtype().contains("x-www-form-urlencoded"));
    }

    private static Charset charset(MediaType type) {
        // Called only after isText has passed, so type is never null here.
        return type.charset(Charset.forName("UTF-8"));
    }
}
