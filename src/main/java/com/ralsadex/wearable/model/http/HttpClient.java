/*
 * Static wrapper over OkGo that builds GET, POST, PUT, PATCH and DELETE requests and hands each
 * one to a caller-supplied AbsCallback. init must run once with the Application before any
 * request. It installs into the shared OkGo instance an OkHttp client with logging and server
 * interceptors, cookies kept in shared preferences, TLS settings, timeouts and a retry count.
 * Every request method escapes plus signs in the url and sets a tag and cache mode, and the short
 * overloads fill in a default tag and null headers. cancelAll and cleanCache act on that shared
 * OkGo state.
 */
package com.ralsadex.wearable.model.http;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.ralsadex.token.ssl.HttpTLSUtil;
import com.ralsadex.wearable.log.LogHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * http 客户端
 */

public class HttpClient {

    /*get方法*/
    public static void http_get(String url, AbsCallback callback, CacheMode cacheMode) {
        // Short overloads use the value of LogHelper.__FILE__() as the tag and pass null headers
        // and params.
        http_get(url, LogHelper.__FILE__(), null, callback, cacheMode);
    }

    public static void http_get(String url, Object tag, AbsCallback callback, CacheMode cacheMode) {
        http_get(url, tag, null, callback, cacheMode);
    }

    public static void http_get(String url, Object tag, Map<String, String> headers, AbsCallback callback, CacheMode cacheMode) {
        http_get(url, tag, headers, null, callback, cacheMode);
    }

    /**
     * get方法
     *
     * @param url       请求url
     * @param tag       标志
     * @param headers   请求头
     * @param params    请求参数
     * @param callback  http的callback
     * @param cacheMode 缓存方法
     */
    public static void http_get(String url, Object tag, Map<String, String> headers, Map<String, String> params, AbsCallback callback, CacheMode cacheMode) {

        // Literal plus signs are escaped so the server does not read them as spaces, for example
        // q=a+b goes out as q=a%2Bb. The cache key keeps the unescaped url without params, so
        // requests to one url with different params share one cache entry.
        GetRequest getRequest = OkGo.<String>get(url.replace("+", "%2B"))//
                .tag(tag)//
                .cacheKey(url)//
                .cacheMode(cacheMode);//

        // A null map adds nothing; otherwise each entry becomes one request header.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                getRequest.headers(entry.getKey(), entry.getValue());
            }
        }

        // Each entry becomes a query parameter on the GET url; a null map leaves the url as
        // escaped above.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                getRequest.params(entry.getKey(), entry.getValue());
            }
        }
        // execute returns at once, and the outcome arrives later through the callback.
        getRequest.execute(callback);//
    }

    /*post方法*/
    public static void http_post(String url, AbsCallback callback, CacheMode cacheMode) {
        http_post(url, LogHelper.__FILE__(), null, callback, cacheMode);
    }

    public static void http_post(String url, Object tag, Map<String, String> headers, AbsCallback callback, CacheMode cacheMode) {
        http_post(url, tag, headers, null, callback, cacheMode);
    }

    /**
     * 发送的参数为form
     *
     * @param url       请求的url
     * @param tag       标志
     * @param headers   请求头
     * @param params    参数
     * @param callback  callback
     * @param cacheMode 缓存模式
     */
    public static void http_post(String url, Object tag, Map<String, String> headers, Map<String, String> params, AbsCallback callback, CacheMode cacheMode) {
        // Unlike http_get, no cacheKey is set here, so OkGo chooses its own key for the cache
        // mode.
        PostRequest postRequest = OkGo.<String>post(url.replace("+", "%2B"))//
                .tag(tag)//
                .cacheMode(cacheMode);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                postRequest.headers(entry.getKey(), entry.getValue());
            }
        }
        // Each entry becomes a form field in the POST body; a null map adds none.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                postRequest.params(entry.getKey(), entry.getValue());
            }
        }
        postRequest.execute(callback);//
    }

    public static void post_json(String url, String bodyJson, AbsCallback callback, CacheMode cacheMode) {
        post_json(url, LogHelper.__FILE__(), null, bodyJson, callback, cacheMode);
    }

    /**
     * 以json发送数据
     *
     * @param url       请求url
     * @param tag       标志
     * @param headers   请求头
     * @param bodyJson  请求参数以json发送
     * @param callback  http的callback
     * @param cacheMode 缓存模式
     */
    public static void post_json(String url, Object tag, Map<String, String> headers, String bodyJson, AbsCallback callback, CacheMode cacheMode) {

        // upJson sends the string as the request body as given, with a JSON content type; the
        // string is not checked here.
        PostRequest postRequest = OkGo.<String>post(url.replace("+", "%2B"))//
                .tag(tag)//
                .upJson(bodyJson)//
                .cacheMode(cacheMode);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                postRequest.headers(entry.getKey(), entry.getValue());
            }
        }

        postRequest.execute(callback);
    }

    public static void post_file(String url, File file, AbsCallback callback, CacheMode cacheMode) {
        post_file(url, LogHelper.__FILE__(), file, callback, cacheMode);
    }

    /**
     * 发送文件
     *
     * @param url       请求url
     * @param tag       标志
     * @param file      文件对象
     * @param callback  callback
     * @param cacheMode 缓存模式
     */
    public static void post_file(String url, Object tag, File file, AbsCallback callback, CacheMode cacheMode) {
        // Attaching a File under the name file makes OkGo send a multipart body; this path takes
        // no headers or other params.
        OkGo.<String>post(url.replace("+", "%2B"))//
                .tag(tag)//
                .params("file", file)//
                .cacheMode(cacheMode)//
                .execute(callback);
    }


    public static void put_json(String url, String bodyJson, AbsCallback callback, CacheMode cacheMode) {
        put_json(url, LogHelper.__FILE__(), null, bodyJson, callback, cacheMode);
    }

    /**
     * put请求
     *
     * @param url       请求的url
     * @param tag       标志
     * @param headers   请求头
     * @param bodyJson  参数以json请求
     * @param callback  callback
     * @param cacheMode 缓存方式
     */
    public static void put_json(String url, Object tag, Map<String, String> headers, String bodyJson, AbsCallback callback, CacheMode cacheMode) {

        // Same steps as post_json but with the PUT method: escape the url, set the tag, JSON body
        // and cache mode, then add the headers.
        PutRequest putRequest = OkGo.<String>put(url.replace("+", "%2B"))//
                .tag(tag)//
                .upJson(bodyJson)//
                .cacheMode(cacheMode);//

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                putRequest.headers(entry.getKey(), entry.getValue());
            }
        }

        putRequest.execute(callback);
    }


    public static void patch_json(String url, String bodyJson, AbsCallback callback, CacheMode cacheMode) {
        patch_json(url, LogHelper.__FILE__(), null, bodyJson, callback, cacheMode);
    }

    /**
     * patch请求
     *
     * @param url       请求的url
     * @param tag       标志
     * @param headers   请求头
     * @param bodyJson  请求参数
     * @param callback  callback
     * @param cacheMode 缓存方式
     */
    public static void patch_json(String url, Object tag, Map<String, String> headers, String bodyJson, AbsCallback callback, CacheMode cacheMode) {

        // PATCH with a JSON body, built the same way as put_json.
        PatchRequest putRequest = OkGo.<String>patch(url.replace("+", "%2B"))//
                .tag(tag)//
                .upJson(bodyJson)//
                .cacheMode(cacheMode);//

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                putRequest.headers(entry.getKey(), entry.getValue());
            }
        }

        putRequest.execute(callback);
    }

    /*delete方法*/
    public static void http_delete(String url, AbsCallback callback, CacheMode cacheMode) {
        http_delete(url, LogHelper.__FILE__(), callback, cacheMode);
    }

    public static void http_delete(String url, Object tag, AbsCallback callback, CacheMode cacheMode) {
        // Plain DELETE that sends no body and no headers; only the tag and cache mode are set.
        OkGo.<String>delete(url.replace("+", "%2B"))
                .tag(tag)
                .cacheMode(cacheMode)
                .execute(callback);
    }

    public static void delete_json(String url, String bodyJson, AbsCallback callback, CacheMode cacheMode) {
        delete_json(url, LogHelper.__FILE__(), bodyJson, callback, cacheMode);
    }

    /**
     * delete请求
     *
     * @param url       请求url
     * @param tag       标志
     * @param bodyJson  请求参数
     * @param callback  callback
     * @param cacheMode 缓存模式
     */
    public static void delete_json(String url, Object tag, String bodyJson, AbsCallback callback, CacheMode cacheMode) {
        // DELETE that carries a JSON body through upJson; this overload has no headers parameter.
        OkGo.<String>delete(url.replace("+", "%2B"))
                .tag(tag)
                .upJson(bodyJson)
                .cacheMode(cacheMode)
                .execute(callback);
    }

    /**
     * Call once with the Application before any request method, because the OkHttp client is
     * installed into OkGo only here.
     */
    public static void init(Application context) {

        // 初始化OkGo
        httpConfig(context);

    }

    /**
     * 停止全部网络请求。即 取消请求
     */
    public static void cancelAll() {
        // Cancels every request known to OkGo whatever its tag; HttpCallback.onError calls this
        // for forbidden and token errors.
        LogHelper.w();
        OkGo.getInstance().cancelAll();
    }

    /**
     * 清除http的缓存
     */
    public static void cleanCache() {
        // Empties OkGo's cache store, so cache modes that read the cache find nothing until new
        // responses are saved.
        CacheManager.getInstance().clear();
    }

    /**
     * Builds the OkHttp client and hands it to OkGo; it runs only through init.
     */
    private static void httpConfig(Application context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logger is added first, so as the outer interceptor it logs the request before
        // ServerInterceptor sees it, and the response after ServerInterceptor returns it; BODY
        // level prints full bodies.
        HttpLoggerInterceptor loggerInterceptor = new HttpLoggerInterceptor("HTTPLOG");
        loggerInterceptor.setPrintLevel(HttpLoggerInterceptor.Level.BODY);
        builder.addInterceptor(loggerInterceptor);
        builder.addInterceptor(new ServerInterceptor());
        // Reads and writes use OkGo's default timeout, while connect uses half of it, so an
        // unreachable host fails sooner than a slow transfer.
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS / 2, TimeUnit.MILLISECONDS);
        //自动管理cookie(或者叫session的保持)
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(context)));

        // HttpTLSUtil.httpsSSL2 supplies the socket factory and its trust manager together, the
        // pair that sslSocketFactory requires.
        HttpTLSUtil.SSLParams sslParams = HttpTLSUtil.httpsSSL2();
        builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.x509TrustManager);
        //配置https的域名匹配规则，使用不当会导致https握手失败
        builder.hostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");
        //必须调用初始化
        OkGo.getInstance().init(context)
                .setOkHttpClient(builder.build())
                .setRetryCount(2);
    }
}
