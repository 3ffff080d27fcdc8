/*
 * Displays the bundled privacy policy text from a raw resource under a toolbar whose navigation
 * icon closes the screen. The file is read on a new thread, and the resulting string is posted
 * back to the UI thread to fill the text view.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bignerdranch.android.hangzhoupublicoption.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends BaseActivity {
    private Toolbar mToolBar;
    /**
     * Filled by setContent; it stays empty until the background read finishes.
     */
    private TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);
        mToolBar = findViewById(R.id.nav_toolbar);
        mToolBar.setTitle("隐私政策");
        setSupportActionBar(mToolBar);
        setTitle(null);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_content = findViewById(R.id.tv_content);

        setContent();
    }

    private void setContent() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The raw resource is opened and read on the worker thread, so file access stays
                // off the UI thread.
                InputStream inputStream = PrivacyPolicyActivity.this.getResources().openRawResource(R.raw.privacy_policy);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                try {
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // appends up to 1024 bytes; a 2500-byte file might arrive as 1024, 1024 and
                    // 452.
                    while ((n = inputStream.read(buffer)) >= 0) {
                        outputStream.write(buffer, 0, n);
                    }
                    // The no-argument toString decodes the bytes with the platform default
                    // charset.
                    final String content = outputStream.toString();
                    // Posting to the decor view runs setText on the UI thread, the only thread
                    // allowed to change views.
                    PrivacyPolicyActivity.this.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            tv_content.setText(content);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The finally block closes the stream whether the read succeeded or threw.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
