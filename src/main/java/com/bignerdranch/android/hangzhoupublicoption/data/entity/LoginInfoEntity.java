/*
 * Holds the login json that the login page and getLoginUser answer with: the login flag and status
 * as strings, the session token, the user's profile and the rights object. Nothing in the class
 * sets the fields, so they are filled only by deserialisation, with json keys matching the field
 * names; a missing key leaves null.
 */
package com.bignerdranch.android.hangzhoupublicoption.data.entity;

import com.google.gson.JsonObject;

/**
 * 登录信息：登录页面和 getLoginUser 返回的 json
 */
public class LoginInfoEntity {
    private String isLogin;
    private String status;
    private String token;
    private LoginUser loginUser;
    // JsonObject.toString() 仍是 json，保存后可由 SharedPreferencesUtils.getUserAuth 读回
    private JsonObject userAuth;

    public String getIsLogin() {
        return isLogin;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public JsonObject getUserAuth() {
        return userAuth;
    }

    public static class LoginUser {
        private String userName;
        private String truename;
        private String weChat;
        private String email;
        private String postName;
        /**
         * Stays 0 when the json has no userType; the second test user stores 2.
         */
        private int userType;

        public String getUserName() {
            return userName;
        }

        public String getTruename() {
            return truename;
        }

        public String getWeChat() {
            return weChat;
        }

        public String getEmail() {
            return email;
        }

        public String getPostName() {
            return postName;
        }

        public int getUserType() {
            return userType;
        }
    }
}
