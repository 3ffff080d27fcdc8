/*
 * Base activity that implements the BaseView contract for toasts and a progress dialog. Both toast
 * overloads post to the UI thread, so presenters or network callbacks can call them from any
 * thread. One ProgressDialog is created lazily and reused: repeat show calls update its message
 * instead of stacking dialogs, and dismiss is a no-op when it is absent or hidden.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.activity;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bignerdranch.android.hangzhoupublicoption.ui.mInterface.BaseView;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private ProgressDialog mProgressDialog;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wrapped in runOnUiThread because Toast must be created on the main thread; the call runs at
     * once when already there.
     */
    @Override
    public void toast(@StringRes final int res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, res, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void toast(@NonNull final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The cancelable flag sets only cancel-on-outside-touch; cancelling with the back key keeps
     * the dialog's default behavior.
     */
    @Override
    public void showProgressDialog(boolean cancelable, @StringRes int messageRes) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(messageRes));
        mProgressDialog.setCanceledOnTouchOutside(cancelable);

        // Checking isShowing keeps a second call from re-showing a visible dialog; the call just
        // replaces its message.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    /**
     * Safe to call before any show: a null or hidden dialog makes this a no-op.
     */
    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
