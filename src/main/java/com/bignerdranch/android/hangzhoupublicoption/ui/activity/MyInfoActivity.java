/*
 * Shows the signed-in user's profile fields from shared preferences under a toolbar with a back
 * arrow. Tapping the real name or email opens ChangeMyInfoActivity for a result with request code
 * REQUEST. onActivityResult then writes the returned NAME and EMAIL into the two text views
 * without reloading preferences.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

public class MyInfoActivity extends BaseActivity {

    private Toolbar mToolBar;
    private TextView mUserName;
    private TextView mTrueName;
    private TextView mUserEmail;
    private TextView mWechat;
    private TextView mPostName;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public final static int REQUEST = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_info);

        mToolBar = findViewById(R.id.nav_toolbar);
        mToolBar.setTitle("我");
        setSupportActionBar(mToolBar);
        // Non-null here only because setSupportActionBar ran on the line before.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);// 显示返回上一界面的箭头
        // The arrow is routed to onBackPressed, so it behaves like the system Back key.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setUserInfo();
    }

    /**
     * Reads the keys userName, truename, email, weChat and postName; a missing key defaults to an
     * empty string, so that field just shows blank.
     */
    private void setUserInfo() {
        mUserName = findViewById(R.id.user_name);
        mUserName.setText(SharedPreferencesUtils.getSharedPreferences(this).getString("userName", ""));

        mTrueName = findViewById(R.id.user_name_text);
        mTrueName.setText(SharedPreferencesUtils.getSharedPreferences(this).getString("truename", ""));
        // Both editable fields open the same screen and are told apart only by the TITLE extra.
        mTrueName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterChangeInfoActivity("修改用户姓名");
            }
        });

        mUserEmail = findViewById(R.id.user_email_text);
        mUserEmail.setText(SharedPreferencesUtils.getSharedPreferences(this).getString("email", ""));
        mUserEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterChangeInfoActivity("修改邮箱");
            }
        });

        mWechat = findViewById(R.id.wechat_text);
        mWechat.setText(SharedPreferencesUtils.getSharedPreferences(this).getString("weChat", ""));

        mPostName = findViewById(R.id.postname_text);
        mPostName.setText(SharedPreferencesUtils.getSharedPreferences(this).getString("postName", ""));
    }

    private void enterChangeInfoActivity(String title) {
        Intent intent = new Intent(this, ChangeMyInfoActivity.class);
        intent.putExtra("TITLE", title);
        // The result comes back through onActivityResult with requestCode REQUEST.
        startActivityForResult(intent, REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST) {//判断是否是从修改信息页面返回
            // On RESULT_OK both views are overwritten, so the edit screen must return both NAME
            // and EMAIL even if only one changed; a missing key leaves that view empty.
            if (resultCode == RESULT_OK) {//判断修改是否成功
                String name = data.getExtras().getString("NAME");
                String email = data.getExtras().getString("EMAIL");
                mTrueName.setText(name);
                mUserEmail.setText(email);
            }
        }
    }
}
