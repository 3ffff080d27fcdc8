/*
 * Checks helpers against BackendServer. OkHttpRequest keeps the session cookie, sends it on later
 * calls, copies it to the WebView cookie store and persists it across a new client. BaseActivity
 * shows toasts and a reusable progress dialog, and BottomNavigationViewHelper turns off shifting
 * and sizes icons. BaseWebView runs script through loadUrl when it is built below API 19.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.BaseActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.PrivacyPolicyActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.utils.BottomNavigationViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Response;

public class HelpersTest extends AppTestBase {

    @Test
    public void httpClientKeepsAndSendsBackSessionCookie() throws Exception {
        OkHttpRequest request = OkHttpRequest.getInstance(app);
        String token = storeLogin("zhangsan", "123456");
        // After getLoginUser, the cookie jar holds a SESSION cookie that the backend knows.
        request.post(USER_API + "getLoginUser", new FormBody.Builder().add("token", token).build(),
                new OkHttpRequest.SimpleCallInterceptor()).close();
        // Asked for a different path under the same API base, so the cookie applies there as well.
        List<Cookie> cookies = request.getCookie(USER_API + "updatePersonInfo");
        assertEquals("SESSION", cookies.get(0).name());
        assertTrue(backend.sessions.containsKey(cookies.get(0).value()));

        final String[] answer = new String[1];
        // With a plain Callback the answer arrives on an okhttp thread, so the test waits for the
        // holder to fill.
        request.post(USER_API + "updatePersonInfo",
                new FormBody.Builder().add("trueName", "王小明").add("email", "wang@example.com").build(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is recorded as text, so the equality check below shows the
                        // error instead of a timeout.
                        answer[0] = e.toString();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        answer[0] = response.body().string();
                    }
                });
        waitFor(() -> answer[0] != null);
        assertEquals("{\"status\":true}", answer[0]);

        request.syncCookieWithWebView();
        // The WebView's cookie store now carries the same session for the app host.
        assertTrue(CookieManager.getInstance().getCookie("http://app.example/").contains("SESSION=" + cookies.get(0).value()));

        // a new client finds the cookie persisted, and sends it with a synchronous get
        ReflectionHelpers.setStaticField(OkHttpRequest.class, "sSingleton", null);
        request = OkHttpRequest.getInstance(app);
        // A synchronous get with all three timeouts set to 5. The backend ends the session only if
        // the persisted cookie was sent with it.
        Response logout = request.get(USER_API + "logout", request.new TimeOutCallInterceptor(5, 5, 5));
        assertEquals("{\"status\":true}", logout.body().string());
        assertTrue(backend.sessions.isEmpty());
    }

    @Test
    public void baseActivityShowsToastsAndProgressDialog() {
        // PrivacyPolicyActivity serves as a concrete BaseActivity.
        BaseActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        activity.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        activity.toast(R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

        // The boolean sets whether touching outside cancels the dialog.
        activity.showProgressDialog(true, R.string.app_name);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // The second call changes the same dialog object, as the check on the dialog from the
        // first call shows.
        activity.showProgressDialog(false, R.string.app_name);
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        activity.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomNavigationHelperStopsShiftingAndSizesIcons() {
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        BottomNavigationView view = new BottomNavigationView(activity);
        // Four items, because the support library shifts only menus with more than three.
        for (int i = 0; i < 4; i++) {
            view.getMenu().add(0, i, i, "tab" + i).setIcon(R.drawable.vector_drawable_bottom_nav_home);
        }
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        BottomNavigationViewHelper.disableShiftMode(view);
        BottomNavigationViewHelper.setImageSize(view, 30, 40);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            // a shifting item hides the label while it is not checked
            assertEquals(item.getItemData().isChecked() ? View.INVISIBLE : View.VISIBLE,
                    item.findViewById(android.support.design.R.id.smallLabel).getVisibility());
            ViewGroup.LayoutParams icon = item.findViewById(android.support.design.R.id.icon).getLayoutParams();
            // 30 is setImageSize's width argument and 40 its height.
            assertEquals(30, icon.width);
            assertEquals(40, icon.height);
        }
    }

    @Test
    public void webViewCallJsLoadsScriptBelowApi19() {
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        BaseWebView webView;
        // SDK_INT is 18 only while the view is built, and the finally block restores it so later
        // tests see 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            webView = new BaseWebView(activity);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        webView.webViewCallJs("window.getWebViewEnv('android')");
        // The script went through loadUrl as a javascript: URL although SDK_INT was already back
        // to 35, so BaseWebView fixes its way of calling script when it is built.
        assertEquals("javascript:window.getWebViewEnv('android')", webView.getUrl());
    }
}
