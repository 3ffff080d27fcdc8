/*
 * Bridges a web page to native code: the page's JavaScript passes a JSON login string to
 * getLoginInfo, which Gson parses into a LoginInfoEntity and hands to the registered handler.
 */
package com.bignerdranch.android.hangzhoupublicoption.utils;

import android.webkit.JavascriptInterface;

import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.google.gson.Gson;

public class AndroidToJS {

    private AndroidToJSHandler mAndroidToJSHandler;


    public void setAndroidToJSHandler(AndroidToJSHandler androidToJSHandler) {
        this.mAndroidToJSHandler = androidToJSHandler;
    }

    /**
     * The handler must be set first. If it is null, or the JSON fails to parse, the exception is
     * swallowed and the call does nothing.
     */
    @JavascriptInterface
    public void getLoginInfo(String data){
        try {
            Gson gson = new Gson();
            LoginInfoEntity entity = gson.fromJson(data, LoginInfoEntity.class);
            mAndroidToJSHandler.getAutoLoginInfo(entity);
        } catch (Exception e) {
        }
    }

    public interface AndroidToJSHandler{
        void getAutoLoginInfo(LoginInfoEntity entity);
    }

}
