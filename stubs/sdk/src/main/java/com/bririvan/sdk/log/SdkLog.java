package com.bririvan.sdk.log;

import android.util.Log;

/**
 * Stand-in for the Domob ad SDK's log: writes to logcat under one tag.
 */
public final class SdkLog {
    private static final String TAG = "DomobSdk";

    private SdkLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
