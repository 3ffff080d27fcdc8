/*
 * Shows a web page in a BaseWebView, using the URL and toolbar title passed as "DETAILURL" and
 * "TITLE" intent extras. The activity registers itself as the WebView's callback interface, so
 * page-load progress drives a horizontal progress bar. When a page finishes, it calls a JavaScript
 * function to tell the page it runs inside Android, then hides the bar. Back navigation walks the
 * WebView history before leaving the screen.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.ui.widget.HorizontalProgressBar;

public class DetailPageActivity extends BaseActivity implements BaseWebView.BaseViewInterface {
    private BaseWebView mWebView;
    private HorizontalProgressBar mProgressBar;
    private Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_page);
        mToolBar = findViewById(R.id.nav_toolbar);
        String title = getIntent().getStringExtra("TITLE");
        mToolBar.setTitle(title);
        setSupportActionBar(mToolBar);
        // Clears the activity title, presumably so the action bar does not draw its own title over
        // the toolbar title set just above.
        setTitle(null);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mProgressBar = findViewById(android.R.id.progress);
        mWebView = findViewById(R.id.webView_detail);
        // Must be set before loadUrl so the first page's start, progress and finish callbacks
        // reach this activity.
        mWebView.setBaseViewInterface(this);
        String url = getIntent().getStringExtra("DETAILURL");
        mWebView.loadUrl(url);
    }


    @Override
    public void onWebPageStart(WebView webView, String s) {

    }

    @Override
    public void onWebPageFinished(WebView webView, String s) {
        // Runs after every finished page, including pages reached inside the WebView, so each page
        // learns its environment.
        mWebView.webViewCallJs("window.getWebViewEnv('android')");
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onWebProgressChanged(WebView webView, int newProgress) {
        // Feeds the WebView's 0-100 load percentage to the custom bar, which animates toward that
        // value.
        mProgressBar.setProgressAnimate(newProgress);
    }


    /**
     * Steps back through in-page history first; only when none is left does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
