// Stand-in for OkGo 3 (com.lzy.okgo, not served by Maven Central): cookies kept in SharedPreferences by host.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    /** The unexpired cookies stored for the url's host that match the url. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : stored(url)) {
            // Expired cookies are only skipped here and stay stored until the next saveCookie for
            // the host drops them; OkGo's own store removes them as it loads.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /** Replaces the stored cookies of the same name, domain and path. */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> all = stored(url);
        Set<String> values = new HashSet<>();
        for (Cookie old : all) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path());
            }
            if (!replaced && old.expiresAt() > System.currentTimeMillis()) {
                values.add(old.toString());
            }
        }
        for (Cookie cookie : cookies) {
            values.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), values).apply();
    }

    private List<Cookie> stored(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String value : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
