/*
 * Declares the app's custom permission name as a constant string scoped under the app's own
 * package name.
 */
package com.bignerdranch.android.hangzhoupublicoption;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bignerdranch.android.hangzhoupublicoption.permission.JPUSH_MESSAGE";
    }
}
