/*
 * Base for the app's Robolectric tests. Before each test it resets the cached SharedPreferences
 * and the OkHttpRequest singleton and starts a BackendServer, which it stops afterwards. Helpers
 * log in at that backend, store a login the way the login page does, wait for background answers
 * and take the next started activity.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.WebDataHelper;
import com.bignerdranch.android.hangzhoupublicoption.ui.mInterface.ResultCallBack;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.Response;

/** Starts the stand-in backend and gives each test a fresh app state (the app's singletons outlive a Robolectric test). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER_API = "http://app.example/netInspect/admin/user/";
    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both singletons would otherwise keep state built from an earlier test's application.
        SharedPreferencesUtils.sharedPreferences = null;
        ReflectionHelpers.setStaticField(OkHttpRequest.class, "sSingleton", null);
        backend = new BackendServer().start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while okhttp's threads answer. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds. Idling in each round runs the callbacks
        // that okhttp's threads posted to the main looper.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", condition.call());
    }

    /** What the login page does: logs in at the backend and returns the login info it answered. */
    protected String loginAtBackend(String userName, String password) throws Exception {
        Response response = OkHttpRequest.getInstance(app).post(USER_API + "login", new FormBody.Builder()
                .add("userName", userName).add("password", password).build(), new OkHttpRequest.SimpleCallInterceptor());
        // With SimpleCallInterceptor, post returns the Response itself, so the body is read here.
        return response.body().string();
    }

    /** A stored login, kept as the login page's bridge keeps it. */
    protected String storeLogin(String userName, String password) throws Exception {
        // A one-slot array lets the anonymous callback hand the token back.
        final String[] token = new String[1];
        new WebDataHelper().handlerLoginInfo(app, loginAtBackend(userName, password), new ResultCallBack<String>() {
            @Override
            public void onReceiveValue(String data) {
                token[0] = data;
            }
        });
        // Read right after the call, so the result is non-null only if handlerLoginInfo calls back
        // before returning.
        return token[0];
    }

    protected Intent nextStartedActivity() {
        // Removes the intent from Robolectric's queue, so each started activity is seen once; null
        // when none is left.
        return shadowOf(app).getNextStartedActivity();
    }
}
