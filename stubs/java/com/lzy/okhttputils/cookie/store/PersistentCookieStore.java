// Stand-in for lzy okhttputils' PersistentCookieStore: an OkHttp cookie jar kept in the app's
// shared preferences, so cookies outlive the process.
package com.lzy.okhttputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Each save loads the stored cookies, replaces any that share a new cookie's name, domain and
 * path, and rewrites the whole set without expired ones; each request reparses every stored line
 * and gets the unexpired cookies that match its url.
 */
public class PersistentCookieStore implements CookieJar {

    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences preferences =
            OkHttpUtils.getContext().getSharedPreferences("okhttputils_cookies", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = load();
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> iterator = stored.iterator(); iterator.hasNext(); ) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            stored.add(cookie);
        }
        // Each line is the cookie's domain and its Set-Cookie form, so it parses back the same.
        Set<String> lines = new HashSet<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : stored) {
            if (cookie.expiresAt() > now) {
                lines.add(cookie.domain() + " " + cookie);
            }
        }
        preferences.edit().putStringSet(KEY_COOKIES, lines).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : load()) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> load() {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : preferences.getStringSet(KEY_COOKIES, Collections.<String>emptySet())) {
            int space = line.indexOf(' ');
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + line.substring(0, space) + "/"), line.substring(space + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
