// Part of the Taku/AnyThink SDK stand-in, not of its API: the init state, main-thread posting, the
// placeholder views that stand for shown ads, and the refusal of bad requests shared by its ad classes.
package com.anythink.core.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.anythink.core.api.AdError;

public final class StandInAds {
    public static final String VERSION = "6.5.10-standin";
    /** How long a full-screen placeholder "plays" before it ends and closes. */
    public static final long PLAY_MS = 1500L;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context appContext;

    private StandInAds() {
    }

    public static void initialized(Context context, String appId, String appKey) {
        appContext = context;
    }

    /** The error a load gets for a request the SDK refuses, or null when it can be filled. */
    public static AdError refusal(Context context, String placementId) {
        if (appContext == null) return new AdError("2002", "SDK not initialized, call ATSDK.init first");
        if (context == null) return new AdError("2005", "context is null");
        if (placementId == null || placementId.trim().isEmpty()) return new AdError("2006", "placement id is empty");
        return null;
    }

    /** A solid block with one word on it, standing for the ad's creative. */
    public static TextView placeholder(Context context, int color, String word) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20f);
        view.setGravity(Gravity.CENTER);
        view.setText(word);
        return view;
    }

    /** A key_width / key_height local extra in pixels, or the fallback layout size when it is not given. */
    public static int size(Object extra, int fallback) {
        return extra instanceof Number && ((Number) extra).intValue() > 0 ? ((Number) extra).intValue() : fallback;
    }

    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
