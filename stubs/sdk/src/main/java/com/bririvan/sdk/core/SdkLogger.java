package com.bririvan.sdk.core;

import android.util.Log;

/**
 * Stand-in for the Domob ad SDK's core log: errors go to logcat.
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void error(String message) {
        Log.e("DomobSdk", message);
    }
}
