// Stand-in for the CSJ/GroMore SDK: the main-thread posting and the plain placeholder view that
// every stand-in ad shows where the real SDK would show a creative.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {
    private Placeholder() {}

    /** SDK callbacks arrive on the main thread, as the real SDK delivers them. */
    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    static void postDelayed(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** A solid block of one colour with one word in its middle. */
    static TextView view(Context context, int color, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Lays a placeholder over the whole activity for a full-screen ad. Tapping the block is an ad
     * click; tapping "关闭" in the corner closes the ad.
     */
    static View cover(Activity activity, int color, String word, Runnable onClick, Runnable onClose) {
        FrameLayout cover = new FrameLayout(activity);
        TextView body = view(activity, color, word);
        body.setOnClickListener(v -> onClick.run());
        cover.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = view(activity, Color.DKGRAY, "关闭");
        close.setOnClickListener(v -> onClose.run());
        cover.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** Runs the action once, on the main thread, when the view first reaches a window: the impression. */
    static void onceShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                attached.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {}
        });
    }
}
