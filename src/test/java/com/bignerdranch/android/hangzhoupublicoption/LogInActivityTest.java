/*
 * Checks the login page. Given the json the backend answered, the LOGININFO bridge stores the user
 * and opens the guide page, or shows a login-failed toast when the token is unknown or the request
 * fails. Other tests cover the privacy notice shown at launch and WebDataHelper's storing of a
 * login.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.GuideActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.LogInActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.PrivacyPolicyActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.UserAuthHelper;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.HashSet;

public class LogInActivityTest extends AppTestBase {

    /** The login page's part: its LOGININFO bridge called with what the page got. */
    private void pageHandsLoginInfo(String loginInfo) {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        BaseWebView webView = (BaseWebView) activity.findViewById(R.id.webView_login);
        // Robolectric does not finish loads by itself, so the page finish is fired by hand; that
        // makes the page send the Android environment to script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals("javascript:window.getWebViewEnv('android')", shadowOf(webView).getLastEvaluatedJavascript());
        // Called as the page's script would call the bridge.
        ReflectionHelpers.callInstanceMethod(shadowOf(webView).getJavascriptInterface("LOGININFO"),
                "getLoginInfo", ClassParameter.from(String.class, loginInfo));
    }

    @Test
    public void loginStoresUserSetsAliasAndOpensGuide() throws Exception {
        // The login json comes from the backend, so its token is one the backend knows.
        pageHandsLoginInfo(loginAtBackend("zhangsan", "123456"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("张三", SharedPreferencesUtils.getInfo(app, "truename"));
        // The stored token equals the token the backend issued.
        assertEquals(backend.tokens.keySet().iterator().next(), SharedPreferencesUtils.getInfo(app, "token"));
        // The first log entry under that tag is the alias call made with the user name.
        assertEquals("setAlias sequence=1001 alias=zhangsan", ShadowLog.getLogsForTag("JPushInterface").get(0).msg);
    }

    @Test
    public void unknownTokenOrNoServerToastsLoginFailed() throws Exception {
        String loginInfo = loginAtBackend("zhangsan", "123456");
        // Clearing the backend's tokens makes this login's token unknown, so the check fails.
        backend.tokens.clear();
        pageHandsLoginInfo(loginInfo);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen.
        assertNull(nextStartedActivity());

        // The toast is reset so the wait below sees a new toast, not the one from the first pass.
        ShadowToast.reset();
        // The second pass covers a request that gets no answer and expects the same toast and no
        // new screen.
        System.setProperty("http.proxyPort", "1");
        pageHandsLoginInfo(loginInfo);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStartedActivity());
    }

    @Test
    public void privacyNoticeOpensPolicyAndCloses() throws Exception {
        Robolectric.buildActivity(LogInActivity.class).setup();
        // Idling lets posted work run, after which the notice is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Still showing, because the neutral button's own listener only starts the policy screen.
        assertTrue(notice.isShowing());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, nextStartedActivity())
                .setup().get();
        TextView content = (TextView) policy.findViewById(R.id.tv_content);
        // The policy text arrives asynchronously, so the test waits for it.
        waitFor(() -> content.getText().toString().startsWith("隐私政策"));

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing closes the notice once the looper has run the dismissal.
        assertFalse(notice.isShowing());
    }

    @Test
    public void webDataHelperStoresLoginInfoAndHandsOnToken() throws Exception {
        String token = storeLogin("lisi", "654321");
        assertEquals(backend.tokens.keySet().iterator().next(), token);
        assertEquals("lisi", SharedPreferencesUtils.getInfo(app, "userName"));
        // userType is stored as an int; 0 is only the fallback when it is missing.
        assertEquals(2, SharedPreferencesUtils.getSharedPreferences(app).getInt("userType", 0));
        // Compared as sets, so the order of the rights list does not matter.
        assertEquals(new HashSet<>(Arrays.asList("home", "event", "customer")),
                new HashSet<>(new UserAuthHelper(app).getCurUserAuth()));
    }
}
