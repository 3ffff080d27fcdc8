/*
 * Turns a tapped JPush notification into a detail-page screen. onReceive acts only on the
 * notification-opened action and asks getExtraNewsUrl to build a URL from the push extras. When a
 * URL comes back, it starts DetailPageActivity with that URL and a fixed title. Missing extras or
 * unparseable JSON produce null, and then nothing is started.
 */
package com.bignerdranch.android.hangzhoupublicoption.data.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bignerdranch.android.hangzhoupublicoption.ui.activity.DetailPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PushMessageHandlerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Every other broadcast action is ignored, so a delivered but unopened notification never
        // opens a screen.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String detailUrl = getExtraNewsUrl(intent.getExtras());
            if (!TextUtils.isEmpty(detailUrl)) {
                Intent detailPageIntent = new Intent(context, DetailPageActivity.class);
                detailPageIntent.putExtra("DETAILURL", detailUrl);
                detailPageIntent.putExtra("TITLE", "详情页");
                // A receiver's Context is not an Activity, so the activity can only be started in
                // a new task.
                detailPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailPageIntent);
            }
        }
    }


    /**
     * Returns null when the bundle or its extra string is absent, or when that string is not valid
     * JSON.
     */
    String getExtraNewsUrl(Bundle bundle) {
        if (bundle == null || bundle.getString("cn.jpush.android.EXTRA") == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            // optString yields an empty string for a missing "sid", so JSON such as {} still gives
            // a URL ending in "sid=".
            return "http://app.example/#/detail?sid=" + jsonObject.optString("sid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
