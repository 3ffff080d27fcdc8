/*
 * Wraps one process-wide OkHttpClient for GET and POST calls, with both asynchronous (enqueue) and
 * blocking (execute) forms. Cookies are kept in a PersistentCookieJar backed by SharedPreferences,
 * so a login session lasts across restarts. A CallInterceptor can change the request builder or
 * hand back a different client for a single call. syncCookieWithWebView copies the jar's cookies
 * for one endpoint into the WebView CookieManager, so pages loaded in a WebView share the HTTP
 * session.
 */
package com.bignerdranch.android.hangzhoupublicoption.data.https;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequest {
    private OkHttpClient mHttpClient;
    private static OkHttpRequest sSingleton;
    private static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;


    /**
     * Private so that instances come only from getInstance, which passes the application context
     * to the cookie persistor.
     */
    private OkHttpRequest(Context context) {
        mHttpClient = new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(),
                        new SharedPrefsCookiePersistor(context)))
                .build();
    }



    public void get(String url, Callback callback) {
        get(url, callback, null);
    }

    public void get(String url, Callback callback, @Nullable CallInterceptor callInterceptor) {
        getCall(url, callInterceptor).enqueue(callback);
    }

    /**
     * The interceptor may add headers to requestBuilder before build() runs, which is why the
     * request is built after intercept returns.
     */
    private Call getCall(String url, CallInterceptor callInterceptor) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        OkHttpClient httpClient = mHttpClient;
        if (callInterceptor != null) {
            httpClient = callInterceptor.intercept(mHttpClient, requestBuilder);
        }
        // A null return from the interceptor falls back to the shared client, so an interceptor
        // cannot leave the call without a client.
        return (httpClient == null ? mHttpClient : httpClient).newCall(requestBuilder.build());
    }

    public Response get(String url, @Nullable CallInterceptor callInterceptor) throws IOException {
        return getCall(url, callInterceptor).execute();
    }


    public void post(String url, RequestBody requestBody, Callback callback) {
        post(url, requestBody, callback, null);
    }

    public void post(String url, RequestBody requestBody,
                     Callback callback, @Nullable CallInterceptor callInterceptor) {
        postCall(url, requestBody, callInterceptor).enqueue(callback);
    }

    @NonNull
    public Response post(@NonNull String url, @NonNull RequestBody requestBody,
                         @Nullable CallInterceptor callInterceptor) throws IOException {
        return postCall(url, requestBody, callInterceptor).execute();
    }

    /**
     * Same flow as getCall, but the builder already carries the POST body when the interceptor
     * sees it.
     */
    private Call postCall(String url, RequestBody requestBody, @Nullable CallInterceptor callInterceptor){
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        OkHttpClient httpClient = mHttpClient;
        if (callInterceptor != null) {
            httpClient = callInterceptor.intercept(mHttpClient, requestBuilder);
        }
        return (httpClient == null ? mHttpClient : httpClient).newCall(requestBuilder.build());
    }


    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot build
     * two clients with separate cookie jars.
     */
    public static synchronized OkHttpRequest getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new OkHttpRequest(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Receives the shared client and the request builder before the Call is created, and returns
     * the client to use for that call.
     */
    public interface CallInterceptor {
        OkHttpClient intercept(@NonNull OkHttpClient client, Request.Builder requestBuilder);
    }

    /**
     * Returns the shared client unchanged, so the call behaves as if no interceptor were given.
     */
    public static class SimpleCallInterceptor implements CallInterceptor {

        @Override
        public OkHttpClient intercept(@NonNull OkHttpClient client, Request.Builder requestBuilder) {
            return client;
        }
    }

    /**
     * Non-static inner class, so it can only be created through an OkHttpRequest instance, for
     * example via getInstance(ctx).new TimeOutCallInterceptor(10, 10, 10).
     */
    public class TimeOutCallInterceptor implements CallInterceptor {
        private int connectTimeout = 5;
        private int readTimeout = 5;
        private int writeTimeout = 5;

        /**
         * All values are seconds; the annotations ask for at least 5 but the constructor itself
         * does not check them.
         */
        public TimeOutCallInterceptor(@IntRange(from = 5) int connectTimeout, @IntRange(from = 5) int readTimeout,
                                      @IntRange(from = 5) int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
        }

        @Override
        public OkHttpClient intercept(@NonNull OkHttpClient client, Request.Builder requestBuilder) {
            // newBuilder derives a client that shares the original's pools and cookie jar; only
            // the timeouts differ, and the shared client is left unchanged.
            OkHttpClient.Builder builder = client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            return interceptBuilder(builder, requestBuilder).build();
        }

        /**
         * Subclasses can override this hook to add more builder settings after the timeouts are
         * applied.
         */
        protected OkHttpClient.Builder interceptBuilder(OkHttpClient.Builder builder, Request.Builder requestBuilder) {
            return builder;
        }
    }

    /**
     * Returns whatever the jar would attach to a request for this URL; HttpUrl.parse returns null
     * for a malformed URL.
     */
    public List<Cookie> getCookie(String url) {
        CookieJar cookieJar = mHttpClient.cookieJar();
        return cookieJar.loadForRequest(HttpUrl.parse(url));
    }

    /**
     * Does nothing when the jar holds no cookies for the login-user endpoint, so existing WebView
     * cookies are kept until a session exists.
     */
    public void syncCookieWithWebView() {
        String url = "http://app.example/netInspect/admin/user/getLoginUser";
        List<Cookie> cookieList = getCookie(url);
        if (cookieList == null || cookieList.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are cleared first so stale WebView session values do not sit beside
            // the fresh ones; this step is skipped below API 21.
            cookieManager.removeSessionCookies(null);
        }

        for (Cookie cookie : cookieList) {
            String cookieString = cookie.toString();
            // Cookie.toString renders a Set-Cookie style string, with attributes such as path and
            // domain, which CookieManager accepts for the given domain.
            cookieManager.setCookie(cookie.domain(), cookieString);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // flush() persists the cookies to storage right away; it needs API 21, so on older
            // devices this step is skipped.
            cookieManager.flush();
        }
    }
}
