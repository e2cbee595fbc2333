/*
 * OkHttp interceptor that adds content type, language, device user agent and authorization headers
 * to each outgoing request. The authorization value joins a client-type prefix chosen by clientId
 * with the stored token and with sign, timestamp and newtoken values that JniTokenUtils computes
 * from the uid. The language comes from the system's first preferred locale.
 */
package com.example.commondataprivacy.http;

import android.os.Build;
import android.os.LocaleList;

import com.example.commondataprivacy.utils.MathUtil;
import com.ralsadex.token.ndk.JniTokenUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderIntercetor implements Interceptor {

    private String token;

    private String uid;
    private int clientId;

    RequestHeaderIntercetor(int clientId, String token, String uid) {
        this.token = token;
        this.uid = uid;
        this.clientId =clientId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Locale locale = getLocale();
        Request request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Accept-Language", locale.toString().equalsIgnoreCase("es_US") ? "es-419" : locale.getLanguage()
)
                .addHeader("User-Agent", Build.MANUFACTURER + "-" + Build.MODEL)
                .addHeader("Authorization", getAuthorization())
                .build();
        return chain.proceed(request);
    }

    /**
     * Ids 3, 4 and 6 get a prefix decoded by MathUtil.hexStrToStr and followed by ";", while ids
     * 1, 2 and 5 get an empty prefix.
     */
    private String getAuthorization(){
        String clientType = null;
        switch (clientId){
            case 3:
                clientType = MathUtil.hexStrToStr("6c667a3e32594e56347157575b3137317638752e7a5b597b643568673870366e6a79363966685143336b47754545673751786952727974") + ";";
                break;
            case 4:
                clientType = MathUtil.hexStrToStr("6c667a3e725a50483662566642774e76714b6e764e64634e536d452e4f7a6d68595b75695639684d4e657b44425972455639434e6b3370") + ";";
                break;
            case 6:
                clientType = MathUtil.hexStrToStr("6c667a3e7746585b62714671583650667b7b46743654763535794263446a7a3a2e6273444b7b3866704d4b676b62643369327335574731") + ";";
                break;
            case 1:
            case 2:
            case 5:
                clientType = "";
                break;
            default:
                clientType = null;
                break;
        }
        JniTokenUtils.EncryptInfo encryptInfo = JniTokenUtils.newEncryptInfo();
        try {
            // The native call fills encryptInfo from the uid's UTF-8 bytes; its random, timestamp
            // and encryptkey fields are then appended to the token as sign, timestamp and
            // newtoken.
            JniTokenUtils.getEncryptInfo(uid.getBytes("UTF-8"), encryptInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        token = token + "; sign=" + encryptInfo.random;
        token = token + "; timestamp=" + encryptInfo.timestamp;
        token = token + "; newtoken=" + encryptInfo.encryptkey;

        // Result shape: prefix, then "token=" and the stored token, then "; sign=", "; timestamp="
        // and "; newtoken=" with their values.
        return clientType + "token=" + token;
    }

    public static Locale getLocale() {
        Locale locale = null;
        // LocaleList exists from API 24 (N); older releases fall back to the JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
