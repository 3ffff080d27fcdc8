package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import android.content.Context;

import com.bignerdranch.android.hangzhoupublicoption.ui.mInterface.ResultCallBack;

/**
 * Holds no state, so any instance can handle login info.
 */
public class WebDataHelper {

    public void handlerLoginInfo(Context context, String result, ResultCallBack<String> callBack) {
    }

}
