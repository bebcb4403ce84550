package com.bririvan.sdk.platform.utils;

import android.app.Activity;

/**
 * Stand-in for the Domob ad SDK's helpers.
 */
public final class OpenUtils {
    private OpenUtils() {
    }

    /** An Activity can host an ad while it is neither finishing nor destroyed. */
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
