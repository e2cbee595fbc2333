// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): a request, run on OkHttp with the cache modes.
package com.lzy.okgo.request.base;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * R is the concrete request type, returned by the chained setters.
 */
public abstract class Request<T, R extends Request> {

    private final String method;
    private final String url;
    private Object tag;
    private String cacheKey;
    /**
     * Each request here starts at NO_CACHE with empty headers and params, while OkGo's own request
     * starts from the cache mode and the common headers and params set globally on OkGo.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    private AbsCallback<T> callback;

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The key a cached result is kept under; the url with its parameters when not set. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The body of the request, or null when the parameters go into the query. */
    protected RequestBody generateRequestBody() {
        return null;
    }

    /** Runs the request asynchronously; the results reach callback on the main looper. */
    public void execute(AbsCallback<T> callback) {
        this.callback = callback;
        OkGo.runOnUiThread(this::start);
    }

    private void start() {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(cacheKey, null, e);
            return;
        }
        String key = cacheKey != null ? cacheKey : request.url().toString();
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            Object cached = CacheManager.getInstance().get(key);
            if (cached != null) {
                callback.onCacheSuccess(new Response<>((T) cached, null, null));
                callback.onFinish();
                return;
            }
        }
        enqueue(request, key, OkGo.getInstance().getRetryCount());
    }

    private okhttp3.Request generateRequest() {
        RequestBody body = generateRequestBody();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (body == null) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        } else {
            body = new ProgressRequestBody(body);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.method(method, body).build();
    }

    private void enqueue(final okhttp3.Request request, final String key, final int retries) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    OkGo.runOnUiThread(callback::onFinish);
                } else if (e instanceof SocketTimeoutException && retries > 0) {
                    enqueue(request, key, retries - 1);
                } else {
                    deliverError(key, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.code() == 404 || response.code() >= 500) {
                    // read here, off the main looper, so onError can read it there
                    ResponseBody body = response.body();
                    ResponseBody buffered = ResponseBody.create(body.contentType(), body.bytes());
                    // The error Response holds a null exception here, while OkGo's own request
                    // reports a 404 or 5xx with an HttpException in it.
                    deliverError(key, response.newBuilder().body(buffered).build(), null);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(key, response, t);
                    return;
                }
                if (cacheMode != CacheMode.NO_CACHE) {
                    CacheManager.getInstance().put(key, body);
                }
                OkGo.runOnUiThread(() -> {
                    callback.onSuccess(new Response<>(body, response, null));
                    callback.onFinish();
                });
            }
        });
    }

    /** onError, or onCacheSuccess when REQUEST_FAILED_READ_CACHE finds a stored result; then onFinish. */
    private void deliverError(String key, okhttp3.Response raw, Throwable e) {
        Object cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && key != null ? CacheManager.getInstance().get(key) : null;
        OkGo.runOnUiThread(() -> {
            if (cached != null) {
                callback.onCacheSuccess(new Response<>((T) cached, null, null));
            } else {
                callback.onError(new Response<T>(null, raw, e));
            }
            callback.onFinish();
        });
    }

    /** Reports the bytes written to the callback's uploadProgress. */
    private class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;

        ProgressRequestBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = SystemClock.elapsedRealtime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    Progress progress = new Progress(written, total, start);
                    // A callback is posted for every write, with no throttling; OkGo's own
                    // progress body limits how often uploadProgress runs.
                    OkGo.runOnUiThread(() -> callback.uploadProgress(progress));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
