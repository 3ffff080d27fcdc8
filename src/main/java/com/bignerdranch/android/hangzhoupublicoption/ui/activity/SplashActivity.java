/*
 * Decides at startup, from values stored in shared preferences, whether to open LogInActivity or
 * GuideActivity, and finishes itself either way. A status of "YES" or "true" plus a non-empty
 * token goes straight to GuideActivity with no network call. handlerLogin posts a token to the
 * server and routes on the reply's isLogin flag, storing the returned token when it succeeds.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {

    private WebView mWebView;
    private OkHttpRequest mOkHttpRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivty_splash);
        mOkHttpRequest = OkHttpRequest.getInstance(this);
        //如果本地保存的用户没保存登录信息，要去登陆界面

        String loginStatus = SharedPreferencesUtils.getSharedPreferences(this).getString("status", "NO");
        // Any status other than exactly "YES" or "true", including the default "NO" when none is
        // saved, sends the user to log in.
        if (!loginStatus.equals("YES") && !loginStatus.equals("true")) {
            enterLogInActivity();
        } else {
            //取本地保存的token，为空则去登陆界面
            String token = SharedPreferencesUtils.getSharedPreferences(this).getString("token", "");
            // An empty or missing token also forces a new login, even when the status says logged
            // in.
            if (token.equals("")) {
                enterLogInActivity();
            } else {
                enterGuideActivity();
            }

        }

    }


    private void handlerLogin(String token) {

        FormBody.Builder builder = new FormBody.Builder()
                .add("token", token);
        String url = "http://portal.example/netInspect/admin/user/getLoginUser";
        mOkHttpRequest.post(url, builder.build(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends the user to the login screen; there is no retry.
                enterLogInActivity();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                LoginInfoEntity loginInfo = new Gson().fromJson(response.body().charStream(), LoginInfoEntity.class);
                response.close();
                String isLogin = loginInfo.getIsLogin();
                // Only "Y" counts as logged in. The returned token replaces the stored one through
                // apply, which writes in the background, before GuideActivity opens.
                if (isLogin.equals("Y")) {
                    // 是否登录，是则进新页面
                    SharedPreferencesUtils.getSharedPreferences(SplashActivity.this)
                            .edit()
                            .putString("token", loginInfo.getToken())
                            .apply();
                    enterGuideActivity();
                } else {
                    enterLogInActivity();
                }
            }
        });
    }

    private void enterLogInActivity() {//跳转到登陆页面
        Intent intent = new Intent(this, LogInActivity.class);
        startActivity(intent);
        // finish keeps the splash screen out of the back stack.
        finish();
    }

    private void enterGuideActivity() {//跳转到主页面
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
}
