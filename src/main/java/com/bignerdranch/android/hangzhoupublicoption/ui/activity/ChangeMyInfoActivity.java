/*
 * Screen that edits one profile field, either the user's real name or email, chosen by the "TITLE"
 * intent extra. The field not being edited is read from SharedPreferences, so the update request
 * always sends both trueName and email. On save, the keyboard is hidden, the input is checked, and
 * the form is posted through the shared OkHttpRequest. A true status from the server returns the
 * new name and email to the caller as the activity result and finishes the screen. A network
 * failure or a false status shows a toast.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bignerdranch.android.hangzhoupublicoption.R;
import com.bignerdranch.android.hangzhoupublicoption.data.entity.StatusEntity;
import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.helper.PatternHelper;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChangeMyInfoActivity extends BaseActivity {
    private EditText mEditText;
    private Button mButton;
    private String title;
    private Toolbar mToolBar;
    private ImageView delButton;
    private OkHttpRequest mOkHttpRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_myinfo);
        // TITLE must be present: it is dereferenced for the hint below and compared in changeInfo,
        // so a missing extra throws a NullPointerException.
        title = getIntent().getStringExtra("TITLE");

        mOkHttpRequest = OkHttpRequest.getInstance(this);

        mToolBar = findViewById(R.id.nav_toolbar);
        mToolBar.setTitle(title);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mEditText = findViewById(R.id.et_1);
        // Drops the first two characters of the title, e.g. "修改用户姓名" gives the hint "请输入用户姓名"; a
        // title shorter than two characters throws.
        mEditText.setHint("请输入" + title.substring(2));

        delButton = findViewById(R.id.iv_clear);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

        // All three callbacks are empty, so typing triggers no validation or button state change.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mButton = findViewById(R.id.btn_save);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request so a toast or the returned screen is
                // not hidden behind it.
                handleKeyBoard();
                changeInfo();
            }
        });
    }

    /**
     * Exactly one field is taken from the input; the other keeps its stored value so the server
     * gets a complete record.
     */
    private void changeInfo() {
        String name = SharedPreferencesUtils.getInfo(ChangeMyInfoActivity.this, "truename");
        String email = SharedPreferencesUtils.getInfo(ChangeMyInfoActivity.this, "email");
        // Only this exact title selects name editing; any other title, including a missing or
        // mistyped one, is handled as email editing.
        if (title.equals("修改用户姓名")) {
            name = mEditText.getText().toString();
            // The check in code is Chinese characters per PatternHelper and a length of at least
            // two; no upper bound is checked here.
            if (!PatternHelper.isChineseStr(name) || name.length() < 2) {
                showToast("用户名必须为2-20个汉字");
                return;
            }
        } else {
            email = mEditText.getText().toString();
            if (!PatternHelper.isEmail(email)) {
                showToast("请输入正确邮箱");
                return;
            }
        }

        RequestBody body = new FormBody.Builder()
                .add("trueName", name)
                .add("email", email)
                .build();
        // Final copies are needed because the anonymous Callback captures them, while name and
        // email are reassigned above.
        final String resultName = name;
        final String resultEmail = email;

        mOkHttpRequest.post("http://app.example/netInspect/admin/user/updatePersonInfo",
                body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("修改用户信息失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is parsed straight from the stream, so a non-JSON reply throws
                        // inside the callback and no toast is shown.
                        StatusEntity statusEntity = new Gson().fromJson(response.body().charStream(), StatusEntity.class);
                        // Closing after parsing releases the connection; the stream is fully read
                        // by then, so the parsed entity stays valid.
                        response.close();
                        if (statusEntity.getStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("NAME", resultName);
                            intent.putExtra("EMAIL", resultEmail);
                            // The caller gets the new values under "NAME" and "EMAIL" with
                            // RESULT_OK, and can update its display without refetching.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("修改用户信息失败");
                                }
                            });
                        }
                    }
                });
    }

    private void handleKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }
}
