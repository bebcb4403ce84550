package com.bririvan.sdk.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Domob ad SDK's Activity holder: keeps the Activity weakly, so it is not held
 * past its life.
 */
public final class ActivityHelper {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private ActivityHelper() {
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }
}
