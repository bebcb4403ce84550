/*
 * Shared helpers for the BeiZi adapter cover main-thread dispatch, activity checks and gating ad
 * requests on BeiZiInitManager readiness. They also validate slot configuration and derive the
 * clamped timeout and the view size in dp.
 */
package com.bytedance.msdk.adapter.beizi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evbetor.ugnix.ads.AdConsent;

import java.util.function.IntConsumer;

import org.json.JSONObject;

final class BeiZiSupport {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the action inline when already on the main thread and posts it otherwise, so callers
     * must allow for either timing.
     */
    static void main(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }

    static Context unwrap(Context context) {
        return context instanceof PluginActivityWrapper
                ? ((PluginActivityWrapper) context).mOriginActivity : context;
    }

    static boolean valid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    static void afterInit(Context context, Runnable request, IntConsumer failure) {
        BeiZiInitManager.getInstance().whenReady(context, new BeiZiInitManager.Listener() {
            @Override
            public void success() {
                // The request is always posted, even on the main thread, so it runs only after the
                // current init callbacks return.
                MAIN.post(request);
            }

            @Override
            public void fail(int code, String message) {
                main(() -> failure.accept(code));
            }
        });
    }

    static JSONObject config(Context context, AdSlot slot,
                             MediationCustomServiceConfig serviceConfig) throws Exception {
        // The checks run in order: consent, then a slot id of 1 to 20 digits, then SDK readiness.
        // Each one throws before the custom JSON is parsed.
        if (context == null || !AdConsent.INSTANCE.accepted(context)) {
            throw new IllegalArgumentException("Privacy consent required");
        }
        if (slot == null || serviceConfig == null || serviceConfig.getADNNetworkSlotId() == null
                || !serviceConfig.getADNNetworkSlotId().matches("[0-9]{1,20}")) {
            throw new IllegalArgumentException("Invalid BeiZi slot");
        }
        if (!BeiZiInitManager.getInstance().isReady()) {
            throw new IllegalStateException("BeiZi is not initialized");
        }
        String json = serviceConfig.getCustomAdapterJson();
        JSONObject config = json == null || json.trim().isEmpty()
                ? new JSONObject() : new JSONObject(json);
        String appId = config.optString("appId", "");
        // An appId in the custom JSON is optional, but when present it must equal the one used for
        // initialization.
        if (!appId.isEmpty() && !appId.equals(BeiZiInitManager.getInstance().getAppId())) {
            throw new IllegalArgumentException("BeiZi application identity mismatch");
        }
        return config;
    }

    static void diagnose(String operation, Throwable error) {
        StackTraceElement[] frames = error.getStackTrace();
        String origin = frames.length == 0 ? "unknown" : frames[0].toString();
        // Only IllegalStateException messages are logged; other errors show just their class and
        // top stack frame.
        String detail = error instanceof IllegalStateException ? error.getMessage() : "";
        Log.w("BeiZiAdapter", operation + ": " + error.getClass().getSimpleName() + " " + detail + " at " + origin);
    }

    static long timeout(JSONObject config) {
        // The value is clamped to 10–30 seconds with a default of 15; for example, 5000 becomes
        // 10000 and 45000 becomes 30000.
        return Math.max(10000L, Math.min(30000L, config.optLong("timeout", 15000L)));
    }

    static float widthDp(Context context, AdSlot slot) {
        float width = slot.getExpressViewAcceptedWidth();
        // Falls back from the express width in dp to the image width in pixels divided by density,
        // then to the screen width in dp. For example, 1080 px at density 3 gives 360 dp.
        if (width <= 0) width = slot.getImgAcceptedWidth() / context.getResources().getDisplayMetrics().density;
        return width <= 0 ? context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density : width;
    }

    static float heightDp(Context context, AdSlot slot) {
        // Unlike width, there is no screen fallback, so with neither height set this returns 0 or
        // less.
        return slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight()
                : slot.getImgAcceptedHeight() / context.getResources().getDisplayMetrics().density;
    }
}
