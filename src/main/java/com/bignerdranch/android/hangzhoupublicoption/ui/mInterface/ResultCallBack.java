/*
 * Single-method callback that delivers one result of type T.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.mInterface;

public interface ResultCallBack<T> {
    void onReceiveValue(T data);
}
