/*
 * Launch guide screen that loads a navigation web page in a BaseWebView and exposes two JavaScript
 * bridges to it. "DETAILPUSH" lets the page open MainActivity with a guide URL.
 * "AUTOMATICLOGININFO" delivers login info that getAutoLoginInfo checks against the server. The
 * check posts a token, falling back to the stored one, and either saves the returned login info or
 * sends the user to LogInActivity. Server calls go through the shared OkHttpRequest, so its cookie
 * jar holds any session the check sets.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.ui.widget.MyToolbar;
import com.bignerdranch.android.hangzhoupublicoption.utils.AndroidToJS;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GuideActivity extends BaseActivity implements
        AndroidToJS.AndroidToJSHandler, BaseWebView.BaseViewInterface {
    private BaseWebView mWebView;
    private ProgressBar mProgressBar;
    private OkHttpRequest mOkHttpRequest;
    private MyToolbar mToolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mToolbar = findViewById(R.id.nav_toolbar);
        mToolbar.setTitle("引导页");
        setSupportActionBar(mToolbar);
        // Removing the navigation icon leaves no toolbar back arrow on this entry screen.
        mToolbar.setNavigationIcon(null);
        setTitle(null);

        mOkHttpRequest = OkHttpRequest.getInstance(this);
        mProgressBar = findViewById(R.id.pg_loading_view);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView = findViewById(R.id.webView_guide);
        mWebView.setBaseViewInterface(this);
        // The JavaScript interfaces are added after loadUrl; WebView exposes them to pages loaded
        // after they are added, so the bridges may be missing on this first load.
        mWebView.loadUrl("http://app.example/nmsmobile/#/navpage");
        mWebView.addJavascriptInterface(new DetailInfoJSInterface(), "DETAILPUSH");
        AndroidToJS androidToJS = new AndroidToJS();
        androidToJS.setAndroidToJSHandler(this);
        mWebView.addJavascriptInterface(androidToJS, "AUTOMATICLOGININFO");
    }


    @Override
    public void onWebPageFinished(WebView webView, String s) {
        mWebView.webViewCallJs("window.getWebViewEnv('android')");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called by the AndroidToJS bridge with info sent from the page; a JavaScript bridge call runs
     * off the main thread.
     */
    @Override
    public void getAutoLoginInfo(LoginInfoEntity loginInfo) {
        String token = loginInfo.getToken();

        // A null or empty token from the page falls back to the token saved in SharedPreferences;
        // if that is null too, FormBody.add will throw.
        if (token == null || token.equals("")) {
            token = SharedPreferencesUtils.getInfo(this, "token");
        }
        RequestBody requestBody =
                new FormBody.Builder()
                        .add("token", token)
                        .build();
        mOkHttpRequest.post("http://app.example/netInspect/admin/user/getLoginUser",
                requestBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Callbacks run on a background thread; toasts need the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GuideActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(GuideActivity.this, LogInActivity.class));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body is parsed straight from the stream; a non-JSON reply
                        // throws inside the callback with no message to the user.
                        LoginInfoEntity loginInfoEntity = new Gson().fromJson(response.body().charStream(), LoginInfoEntity.class);
                        response.close();
                        // Only the exact string "Y" counts as logged in; anything else, such as
                        // "N", sends the user back to login, and a missing field throws here.
                        if (loginInfoEntity.getIsLogin().equals("Y")) {
                            // Saving here, on the network thread, stores the server's login info
                            // for later screens; no UI change follows on success.
                            SharedPreferencesUtils.saveLoginInfo(GuideActivity.this, loginInfoEntity);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GuideActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(GuideActivity.this, LogInActivity.class));
                                }
                            });
                        }
                    }
                });
    }


    private class DetailInfoJSInterface {
        @JavascriptInterface
        public void getDetail(String jsonInfo) {
            try {
                // Gson parses into a raw Map, so values come back as generic objects and are
                // turned into strings with toString.
                Map infoMap = new Gson().fromJson(jsonInfo, Map.class);
                String type = infoMap.get("type").toString();
                // Only type "lead" starts MainActivity with the page's "url"; other types do
                // nothing, and any parse error or missing key is swallowed by the catch.
                if (type.equals("lead")) {
                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    intent.putExtra("GUIDEURL", infoMap.get("url").toString());
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    private void enterMainActivity() {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
    }

    @Override
    public void onWebPageStart(WebView webView, String s) {

    }

    @Override
    public void onWebProgressChanged(WebView webView, int newProgress) {

    }
}
