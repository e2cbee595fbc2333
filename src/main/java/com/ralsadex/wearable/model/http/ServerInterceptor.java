package com.ralsadex.wearable.model.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property wearable.server names an origin (e.g. http://127.0.0.1:8080), sends
 * every request there with its path and query unchanged; otherwise leaves the request alone.
 */
public class ServerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("wearable.server");
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl origin = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
