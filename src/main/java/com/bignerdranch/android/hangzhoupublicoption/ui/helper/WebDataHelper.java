/*
 * Parses a login JSON result with Gson and saves it, along with the toString text of its
 * permission map under currUserAuth, to shared preferences. It then hands the token to the
 * callback.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import android.content.Context;

import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.bignerdranch.android.hangzhoupublicoption.ui.mInterface.ResultCallBack;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

public class WebDataHelper {

    /**
     * A result with no userAuth value throws at the toString call, before the callback runs.
     */
    public void handlerLoginInfo(Context context, String result, ResultCallBack<String> callBack) {
        LoginInfoEntity loginInfo = new Gson().fromJson(result, LoginInfoEntity.class);
        SharedPreferencesUtils.saveLoginInfo(context, loginInfo);
        SharedPreferencesUtils.saveInfo(context, "currUserAuth", loginInfo.getUserAuth().toString());
        callBack.onReceiveValue(loginInfo.getToken());
    }

}
