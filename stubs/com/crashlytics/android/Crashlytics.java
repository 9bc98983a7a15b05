/*
 * Only writes the identifier and exceptions to the Android log, where Crashlytics records them for
 * its crash reports.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-report service, which is not served here: it only logs what it is given.
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user " + identifier);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
