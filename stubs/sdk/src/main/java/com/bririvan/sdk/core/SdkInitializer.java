package com.bririvan.sdk.core;

import android.content.Context;

/**
 * Stand-in for the Domob ad SDK's last init step: keeps the application context.
 */
public final class SdkInitializer {
    private static Context context;

    private SdkInitializer() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
