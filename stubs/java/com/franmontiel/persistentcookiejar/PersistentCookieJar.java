/*
 * Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar; no registry serves it):
 * an OkHttp CookieJar that keeps cookies in memory and writes the persistent ones to
 * SharedPreferences, so they outlive the client and the process.
 */
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> keep = new ArrayList<>();
        List<Cookie> drop = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // A cookie that arrives already expired is deleted from storage here; the library just
            // saves every persistent cookie in the response and drops expired ones only when
            // loading.
            if (cookie.expiresAt() < now) {
                drop.add(cookie);
            } else if (cookie.persistent()) {
                keep.add(cookie);
            }
        }
        persistor.saveAll(keep);
        persistor.removeAll(drop);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cache.all()) {
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        cache.removeAll(expired);
        persistor.removeAll(expired);
        return matching;
    }
}
