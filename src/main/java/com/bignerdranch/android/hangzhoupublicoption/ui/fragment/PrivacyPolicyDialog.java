/*
 * Shows a modal privacy notice with two buttons. One opens PrivacyPolicyActivity and keeps the
 * notice open; the other closes it. Back and touches outside do not dismiss the notice, so
 * agreeing is the only way out.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.PrivacyPolicyActivity;

/**
 * 隐私政策提示框
 */
public class PrivacyPolicyDialog extends DialogFragment {

    public static void show(FragmentActivity activity) {
        new PrivacyPolicyDialog().show(activity.getSupportFragmentManager(), "PrivacyPolicyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("隐私政策")
                .setMessage("我们依据《隐私政策》收集和使用您的个人信息，请在使用前阅读并同意。")
                .setNeutralButton("查看隐私政策", null)
                .setPositiveButton("同意", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 查看隐私政策时提示框不关闭
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
            }
        });
    }
}
