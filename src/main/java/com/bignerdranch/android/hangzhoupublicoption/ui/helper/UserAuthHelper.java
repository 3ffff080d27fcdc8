/*
 * Turns the stored permission map into the list of screen names the current user may see. The
 * constructor reads userType and the permission map from shared preferences once, so an existing
 * instance does not see later changes to them.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import android.content.Context;

import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Map;

public class UserAuthHelper {
    private Context mContext;
    private int userType;
    private Map userAuth;

    public UserAuthHelper(Context context) {
        this.mContext = context;
        this.userType = SharedPreferencesUtils.getSharedPreferences(this.mContext).getInt("userType", 0);
        this.userAuth = SharedPreferencesUtils.getUserAuth(this.mContext);
    }

    /**
     * Returns an empty list when no map is stored. Otherwise every key read here must map to a
     * Boolean, because a missing key unboxes null and throws. For example, with sys.index and
     * sys.search true and all other keys false, the result is [home, search].
     */
    public ArrayList getCurUserAuth() {
        ArrayList auth = new ArrayList();
        if (this.userAuth == null) {
            return auth;
        } else {
            if ((Boolean) this.userAuth.get("sys.index")) {
                auth.add("home");
            }

            if ((Boolean) this.userAuth.get("sys.event.topic")) {
                auth.add("event");
            }

            if ((Boolean) this.userAuth.get("sys.customer.topic")) {
                auth.add("customer");
            }

            if ((Boolean) this.userAuth.get("sys.search")) {
                auth.add("search");
            }

            if ((Boolean) this.userAuth.get("sys.customer.topic.list") && (Boolean) this.userAuth.get("sys.customer.topic.research.analy")) {
                auth.add("customerList");
            }

            if ((Boolean) this.userAuth.get("sys.event.topic.list") && (Boolean) this.userAuth.get("sys.event.topic.research.analy")) {
                auth.add("eventList");
            }

            return auth;
        }
    }
}
