/*
 * Runs the login screen as a web page inside a BaseWebView and turns the page's login result into
 * stored credentials and a move to GuideActivity. After each page load the activity tells the page
 * it runs on Android. The page then calls getLoginInfo on the object exposed as LOGININFO with a
 * JSON string. That string is parsed into a LoginInfoEntity and saved. handlerLogin then either
 * opens GuideActivity at once or posts the token to the server and opens it only when the reply
 * reports the user as logged in. A failed check shows a short toast and leaves the user on this
 * page.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.fragment.PrivacyPolicyDialog;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.BaseWebView;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 登陆页面
 */
public class LogInActivity extends BaseActivity implements BaseWebView.BaseViewInterface {

    /**
     * Hosts the login page; this activity is registered to receive its page-start, page-finished
     * and progress callbacks.
     */
    private BaseWebView mWebView;
    private OkHttpRequest mOkHttpRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained before the page loads, so handlerLogin, reached later from the page through the
        // JavaScript bridge, finds a client in place.
        mOkHttpRequest = OkHttpRequest.getInstance(this);
        setContentView(R.layout.activity_login);

        mWebView = findViewById(R.id.webView_login);
        // Registered before loadUrl so the first page's events already reach this activity.
        mWebView.setBaseViewInterface(this);

        mWebView.loadUrl("http://portal.example/nmsmobile/#/login");

        // Exposes getLoginInfo to page script under the name LOGININFO; the page passes its JSON
        // login result through it.
        mWebView.addJavascriptInterface(new LoginInfoJSInterface(), "LOGININFO");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Shown once per creation of the activity, after onCreate has set up the view.
        PrivacyPolicyDialog.show(this);
    }

    @Override
    public void onWebPageStart(WebView view, String url) {

    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        //调用js获取安卓环境
        mWebView.webViewCallJs("window.getWebViewEnv('android')");
    }

    @Override
    public void onWebProgressChanged(WebView view, int newProgress) {
    }

    /**
     * 安卓-js 交互获取登陆信息
     */

    private class LoginInfoJSInterface {
        /**
         * Called from page script on a WebView thread, not the UI thread. Any exception, such as
         * malformed JSON or a missing userAuth, is caught and ignored, so nothing is saved past
         * that point and no navigation happens.
         */
        @JavascriptInterface
        public void getLoginInfo(String loginRaws) {
            try {
                LoginInfoEntity loginInfo = new Gson().fromJson(loginRaws, LoginInfoEntity.class);
                // The whole entity is saved first; the authorization list is also saved on its own
                // under currUserAuth, as its toString form.
                SharedPreferencesUtils.saveLoginInfo(LogInActivity.this, loginInfo);
                SharedPreferencesUtils.saveInfo(LogInActivity.this, "currUserAuth", loginInfo.getUserAuth().toString());
                handlerLogin(loginInfo.getToken(), loginInfo.getStatus());
            } catch (Exception e) {
            }
        }
    }
    /**
     * 处理网页发来的登陆响应
     */
    private void handlerLogin(String token, String status) {

        // A null token together with status "YES" counts as already logged in and skips the server
        // check. Every other case posts the token for checking; for example, token "abc" with
        // status "YES" still goes to the server.
        if(token == null && status.equals("YES")){
            enterGuideActivity();
        }else{
            FormBody.Builder builder = new FormBody.Builder()
                    .add("token", token);
            String url = "http://portal.example/netInspect/admin/user/getLoginUser";
            // OkHttp calls back on a background thread, so the toasts below are posted to the UI
            // thread with runOnUiThread.
            mOkHttpRequest.post(url, builder.build(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LogInActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Gson reads the whole body before close releases the response.
                    LoginInfoEntity loginInfo = new Gson().fromJson(response.body().charStream(), LoginInfoEntity.class);
                    response.close();
                    String isLogin = loginInfo.getIsLogin();
                    // Only the exact string "Y" counts as logged in; any other value shows the
                    // failure toast.
                    if (isLogin.equals("Y")) {
                        // 是否登录，是则进新页面
                        String alias = SharedPreferencesUtils.getInfo(LogInActivity.this, "userName");

                        // Registers the stored userName as this device's JPush alias, then stores
                        // the server-issued token under "token".
                        JPushInterface.setAlias(LogInActivity.this, 1001, alias);
                        SharedPreferencesUtils.saveInfo(LogInActivity.this, "token", loginInfo.getToken());
                        enterGuideActivity();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LogInActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * finish removes the login screen, so Back from GuideActivity does not return here.
     */
    private void enterGuideActivity() {//跳转到主页面
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
}
