// Stand-in for the JPush Android client (cn.jpush.android.api), which no registry here serves.
// A push service is not rebuilt: setAlias only logs the sequence and the alias it was given.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    /**
     * JPush's client registers the alias with its servers; here nothing is sent.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        Log.i("JPushInterface", "setAlias sequence=" + sequence + " alias=" + alias);
    }
}
