/*
 * Sends user verification and account deletion requests to a caller-supplied server,
 * asynchronously through Retrofit. Each call builds a fresh OkHttp client with header and TLS
 * settings, then a Retrofit instance on that client with a Gson converter. It picks one of two
 * endpoint families by clientId: ids 1, 2 and 5 use the "Connected" endpoints, and every other id
 * uses the "SWD" ones. Results reach the caller's Callback, and nothing is cached between calls.
 */
package com.example.commondataprivacy.http;

import android.content.Context;

import com.example.commondataprivacy.http.bean.DeleteUserRequest;
import com.example.commondataprivacy.http.bean.DeleteUserResponse;
import com.example.commondataprivacy.http.bean.VerifyUserRequest;
import com.example.commondataprivacy.http.bean.VerifyUserResponse;
import com.ralsadex.token.ssl.HttpTLSUtil;
import com.ralsadex.wearable.model.http.ServerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {


    public static void verifyUser(Context context, String baseUrl, int clientId, String token, String uid, VerifyUserRequest request, Callback<VerifyUserResponse> callCallback) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl+"/";
        }
        OkHttpClient okHttpClient = getOkhttpClient(context, clientId, token, uid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        IPostUserInfo postUserInfo = retrofit.create(IPostUserInfo.class);
        Call<VerifyUserResponse> call = clientId == 1 || clientId == 2 || clientId == 5
                ? postUserInfo.verifyUserConnected(request) : postUserInfo.verifyUserSWD(request);
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads; on Android,
        // Retrofit delivers the callback on the main thread.
        call.enqueue(callCallback);
    }

    public static void deleteUser(Context context, String baseUrl, int clientId, String token, String uid, DeleteUserRequest request, Callback<DeleteUserResponse> callCallback) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl+"/";
        }
        OkHttpClient okHttpClient = getOkhttpClient(context, clientId, token, uid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        IPostUserInfo postUserInfo = retrofit.create(IPostUserInfo.class);
        Call<DeleteUserResponse> call = clientId == 1 || clientId == 2 || clientId == 5
                ? postUserInfo.deleteUserConnected(request) : postUserInfo.deleteUserSWD(uid, request);
        call.enqueue(callCallback);
    }

    /**
     * Adds the header interceptor after ServerInterceptor, so it runs second on each request, and
     * gives connect, read and write a 20-second timeout each.
     */
    private static OkHttpClient getOkhttpClient(Context context, int clientId, String token, String uid) {
        RequestHeaderIntercetor interceptor =
                new RequestHeaderIntercetor(clientId, token, uid);
        OkHttpClient.Builder builder = getOkhttpClientBuilder(context);
        return builder
                .addInterceptor(interceptor)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Installs the socket factory and trust manager from HttpTLSUtil.httpsSSL2 and a strict
     * hostname verifier. Any failure here is rethrown unchecked, so verifyUser and deleteUser
     * throw to their caller instead of enqueueing anything.
     */
    private static OkHttpClient.Builder getOkhttpClientBuilder(Context context) {
        OkHttpClient.Builder builder = null;
        try {
            builder = new OkHttpClient.Builder().addInterceptor(new ServerInterceptor());
            HttpTLSUtil.SSLParams sslParams = HttpTLSUtil.httpsSSL2();
            builder = builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.x509TrustManager);
            builder = builder.hostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return builder;
    }

}
