// Stand-in for the ToBid/WindMill SDK: the plumbing its ad stand-ins share (callbacks on the main
// thread, the requests the SDK refuses, the placeholder views that take the place of creatives).
package com.windmill.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class WMStandIn {
    /** How long a full-screen placeholder "plays" before it ends by itself, as a short video would. */
    public static final long PLAY_MILLIS = 3_000L;
    /** The codes of the errors the stand-in answers with. */
    public static final int NOT_INITIALIZED = 600_100;
    public static final int INVALID_REQUEST = 600_101;
    public static final int NOT_READY = 600_102;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WMStandIn() {}

    /** Posts task to the main thread, where the SDK delivers every callback; token groups one ad's calls. */
    public static void later(Object token, long delayMillis, Runnable task) {
        MAIN.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /** Drops the calls still pending for token, so a destroyed ad calls back no more. */
    public static void cancel(Object token) {
        MAIN.removeCallbacksAndMessages(token);
    }

    /** The error the SDK answers a load it refuses with, or null when it takes the request. */
    public static WindMillError refusal(Context context, String placementId) {
        if (!WindMillAd.sharedAds().isInitSuccess()) {
            return new WindMillError(NOT_INITIALIZED, "WindMill SDK is not initialized", null);
        }
        if (context == null) return new WindMillError(INVALID_REQUEST, "context is null", null);
        if (placementId == null || placementId.trim().isEmpty()) {
            return new WindMillError(INVALID_REQUEST, "placementId is empty", null);
        }
        return null;
    }

    /** A solid block with one word where the creative would be; a tap on it counts as a click when onClick is given. */
    public static TextView placeholder(Context context, int color, String word, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20f);
        view.setGravity(Gravity.CENTER);
        view.setText(word);
        if (onClick != null) view.setOnClickListener(onClick);
        return view;
    }

    /** Lays the placeholder over the whole activity, as the SDK's own ad page would cover it. */
    public static View cover(Activity activity, int color, String word, View.OnClickListener onClick) {
        View view = placeholder(activity, color, word, onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
