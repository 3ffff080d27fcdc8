/*
 * Keeps the Context passed to it, alongside a constant message code of 1001.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import android.content.Context;

public class JPushSettingHelper {

    private static final int MSG_SET_ALIAS=1001;
    private Context mContext;

    public JPushSettingHelper(Context context) {
        mContext = context;
    }
}
