/*
 * Wraps one private SharedPreferences file holding the logged-in user's fields and arbitrary JSON
 * strings. Every method goes through getSharedPreferences, which caches the instance in a static
 * field on first use. saveLoginInfo flattens a LoginInfoEntity into separate keys. saveInfo and
 * getInfo store and read raw strings, getUserAuth parses the "currUserAuth" string into a Map, and
 * clear wipes the file.
 */
package com.bignerdranch.android.hangzhoupublicoption.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bignerdranch.android.hangzhoupublicoption.data.entity.LoginInfoEntity;
import com.google.gson.Gson;

import java.util.Map;

public class SharedPreferencesUtils {


    /**
     * Set on the first call and never reset, not even by clear(), so later Context arguments are
     * ignored.
     */
    public static SharedPreferences sharedPreferences;
    public static String fileName = "mySharedPreferences";


    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * entity.getLoginUser() must be non-null. commit() writes synchronously, so the values are
     * stored before the method returns.
     */
    public static void saveLoginInfo(Context context, LoginInfoEntity entity) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("status", entity.getStatus());
        editor.putString("userName", entity.getLoginUser().getUserName());
        editor.putString("truename", entity.getLoginUser().getTruename());
        editor.putString("weChat", entity.getLoginUser().getWeChat());
        editor.putString("email", entity.getLoginUser().getEmail());
        editor.putString("postName", entity.getLoginUser().getPostName());
        editor.putString("token", entity.getToken());
        editor.putInt("userType", entity.getLoginUser().getUserType());
        editor.commit();
    }

    /**
     * 保存整个json字符串
     *
     * @param context
     * @param key
     * @param data
     */
    public static void saveInfo(Context context, String key, String data) {
        // apply() writes asynchronously, unlike the commit() used by saveLoginInfo and clear.
        getSharedPreferences(context).edit().putString(key, data).apply();
    }

    /**
     * 获取当前用户自定义分析的权限
     *
     * @param context
     * @return
     */
    public static Map getUserAuth(Context context) {
        // When nothing was saved the default "" is returned, which Gson parses to null, so callers
        // get null rather than an empty Map.
        String json = getSharedPreferences(context).getString("currUserAuth", "");
        return new Gson().fromJson(json, Map.class);
    }

    /**
     * 根据key获取保存的信息
     *
     * @param context
     * @param key
     * @return
     */
    public static String getInfo(Context context, String key) {
        // Absent keys read as an empty string.
        return getSharedPreferences(context).getString(key, "");
    }


    public static void clear(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Removes every key in the file, including strings saved through saveInfo, not only the
        // login fields.
        editor.clear();
        editor.commit();
    }
}
