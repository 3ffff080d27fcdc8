/*
 * Checks the guide page and the main tab screen against BackendServer. The guide test stores a
 * login and then drives the page's bridges as its script would: it refreshes the stored user,
 * rejects an unknown token and opens MainActivity with a chosen tab. The main tests tap bottom
 * tabs and check which page each web view loads and which title shows. They also check that a user
 * without a right stays on the current page and gets a toast. One test checks that MyToolbar keeps
 * its title in a single child TextView.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.GuideActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.LogInActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.MainActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.ui.widget.MyToolbar;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class GuideAndMainActivityTest extends AppTestBase {
    /**
     * Base of the H5 pages the main tabs load; each tab appends its route.
     */
    private static final String PAGES = "http://portal.example/nmsmobile/#/";

    /**
     * Finds the object the web view exposes to script under name and calls its method with the
     * json, as page script would.
     */
    private static void callBridge(BaseWebView webView, String name, String method, String json) {
        ReflectionHelpers.callInstanceMethod(shadowOf(webView).getJavascriptInterface(name), method,
                ClassParameter.from(String.class, json));
    }

    @Test
    public void guidePageRefreshesLoginAndLeadsToMainTab() throws Exception {
        // The stored token is what the guide page checks when the page hands none.
        storeLogin("zhangsan", "123456");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup toolbar = (ViewGroup) guide.findViewById(R.id.nav_toolbar);
        assertEquals("引导页", ((TextView) toolbar.getChildAt(0)).getText().toString());
        BaseWebView webView = (BaseWebView) guide.findViewById(R.id.webView_guide);
        assertEquals("http://app.example/nmsmobile/#/navpage", webView.getUrl());
        // Robolectric does not finish page loads by itself, so the client is told directly; that
        // hides the loading view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals(View.GONE, guide.findViewById(R.id.pg_loading_view).getVisibility());

        // no token from the page: the stored one is checked, and the stored user refreshed
        backend.users.get("zhangsan").truename = "张三丰";
        callBridge(webView, "AUTOMATICLOGININFO", "getLoginInfo", "{\"token\":\"\"}");
        waitFor(() -> "张三丰".equals(SharedPreferencesUtils.getInfo(app, "truename")));

        // A token the backend does not know sends the user to the login page with a toast.
        callBridge(webView, "AUTOMATICLOGININFO", "getLoginInfo", "{\"token\":\"unknown\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        // A lead detail opens MainActivity and passes the url value on as the GUIDEURL extra.
        callBridge(webView, "DETAILPUSH", "getDetail", "{\"type\":\"lead\",\"url\":\"2\"}");
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("GUIDEURL"));
    }

    @Test
    public void toolbarCentresTitleFromCodeAndFromLayout() {
        MyToolbar inCode = new MyToolbar(app);
        inCode.setTitle("引导页");
        assertEquals("引导页", ((TextView) inCode.getChildAt(0)).getText().toString());
        MyToolbar fromLayout = new MyToolbar(app, Robolectric.buildAttributeSet().addAttribute(R.attr.title, "引导页").build());
        assertEquals("引导页", ((TextView) fromLayout.getChildAt(0)).getText().toString());
        // A title from the layout ends up in the centred TextView without adding a second child.
        assertEquals(1, fromLayout.getChildCount());
    }

    private MainActivity startMain(String guidePosition) {
        // GUIDEURL 0 selects the first tab; idling lets work posted during setup run before the
        // page is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("GUIDEURL", guidePosition)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tapTab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseWebView shownPage(MainActivity main) {
        // The fragment's view is its BaseWebView, because ContentWebViewFragment returns the web
        // view itself as its root.
        return (BaseWebView) main.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView();
    }

    @Test
    public void tabsShowTheirPagesAsTheUserRightsAllow() throws Exception {
        storeLogin("zhangsan", "123456");
        MainActivity main = startMain("0");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals(PAGES + "indexPage/realtimeList", shownPage(main).getUrl());
        assertEquals("首页", toolbar.getTitle());
        shadowOf(shownPage(main)).getWebViewClient().onPageFinished(shownPage(main), shownPage(main).getUrl());
        // A finished page makes the fragment send the Android environment to the page's script.
        assertEquals("javascript:window.getWebViewEnv('android')", shadowOf(shownPage(main)).getLastEvaluatedJavascript());

        tapTab(main, 3);
        assertEquals(PAGES + "search", shownPage(main).getUrl());
        assertEquals("检索", toolbar.getTitle());
        tapTab(main, 1);
        assertEquals(PAGES + "eventTopic/realtimeListE?eventid=", shownPage(main).getUrl());
        // The event tab shows the user spinner in the toolbar.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_user_spinner).getVisibility());

        // Every ImageButton in the toolbar is clicked. One of them starts GuideActivity with
        // CLEAR_TOP, so a guide page already in the task is brought back rather than stacked
        // again.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent guide = nextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void tabWithoutRightToastsAndPageStays() throws Exception {
        // This user's rights cover home, event and customer but not search, as LogInActivityTest
        // shows.
        storeLogin("lisi", "654321");
        MainActivity main = startMain("0");
        tapTab(main, 3);
        assertEquals("该用户无此权限", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGES + "indexPage/realtimeList", shownPage(main).getUrl());
        tapTab(main, 1);
        // For this user the event tab loads the analysis page, not the realtime list the first
        // user gets.
        assertEquals(PAGES + "eventTopic/analysisE?eventid=", shownPage(main).getUrl());
    }
}
