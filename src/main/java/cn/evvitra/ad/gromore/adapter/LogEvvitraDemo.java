package cn.evvitra.ad.gromore.adapter;

import android.util.Log;

/**
 * Log helper of the Evvitra adapters: every adapter trace goes under one tag, so they can be
 * filtered together.
 */
public final class LogEvvitraDemo {
    private static final String TAG = "EvvitraAdapter";

    private LogEvvitraDemo() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
