/*
 * Robolectric tests that an opened push notification leads to the detail page. openNotification
 * sends the JPush notification-opened broadcast with a given EXTRA. A JSON extra carrying a sid
 * must start DetailPageActivity with the matching DETAILURL, and anything else must start nothing.
 * The detail test then builds that activity from the intent and drives its WebView through
 * Robolectric's shadow clients. It checks the toolbar title, the progress bar, and that back steps
 * back in web history instead of closing the page.
 */
package com.bignerdranch.android.hangzhoupublicoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.DetailPageActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.ui.widget.HorizontalProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PushMessageTest extends AppTestBase {

    /**
     * Idles the main looper so the broadcast is delivered and any activity it starts is recorded.
     * Returns null when nothing was started.
     */
    private Intent openNotification(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
        return nextStartedActivity();
    }

    @Test
    public void openedNotificationShowsDetailPage() {
        // sid 42 must become the detail URL with "?sid=42" after the "#/detail" route.
        Intent detail = openNotification("{\"sid\":\"42\"}");
        String url = "http://app.example/#/detail?sid=42";
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(url, detail.getStringExtra("DETAILURL"));

        DetailPageActivity activity = Robolectric.buildActivity(DetailPageActivity.class, detail).setup().get();
        assertEquals("详情页", ((Toolbar) activity.findViewById(R.id.nav_toolbar)).getTitle());
        BaseWebView webView = (BaseWebView) activity.findViewById(R.id.webView_detail);
        assertEquals(url, webView.getUrl());

        HorizontalProgressBar progressBar = (HorizontalProgressBar) activity.findViewById(android.R.id.progress);
        // Progress 40 must show as 4000 on the bar, but only after the looper has run a second of
        // simulated time, so anything the bar posts for later has run.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4000, progressBar.getProgress());
        // A finished page hides the bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progressBar.getVisibility());

        // the page moves on to another page
        shadowOf(webView).pushEntryToHistory(url);
        // With a second history entry goBack is possible, so back must call it once instead of
        // finishing.
        shadowOf(webView).pushEntryToHistory("http://app.example/#/detail?sid=43");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(url, webView.getUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void extraThatIsNotJsonOrMissingOpensNothing() {
        // Neither a non-JSON extra nor a missing one may start an activity.
        assertNull(openNotification("sid=42"));
        assertNull(openNotification(null));
    }
}
