/*
 * Contract a screen implements so callers can show toasts from text or from a string resource, and
 * show or hide a progress dialog.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.mInterface;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public interface BaseView {

    void toast(@NonNull String mes);

    void toast(@StringRes int mesRes);

    /**
     * 是否显示进度框
     *
     * @param cancelable true 能够点击对话框外部隐藏进度提条对话框；
     */
    void showProgressDialog(boolean cancelable, @StringRes int res);

    void dismissProgressDialog();

}
