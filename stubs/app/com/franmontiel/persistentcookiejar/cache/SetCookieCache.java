// Stand-in for PersistentCookieJar's cookie cache (com.github.franmontiel:PersistentCookieJar is not
// served here): the cookies in memory, a newer cookie replacing one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache {
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        // Unlike the library's cookie identity, hostOnly is not compared, so a host-only and a
        // domain cookie that are otherwise alike replace each other here.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public synchronized void addAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            mCookies.put(key(cookie), cookie);
        }
    }

    public synchronized void removeAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            mCookies.remove(key(cookie));
        }
    }

    public synchronized List<Cookie> getAll() {
        return new ArrayList<>(mCookies.values());
    }
}
