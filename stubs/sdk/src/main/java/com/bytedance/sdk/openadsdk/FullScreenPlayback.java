// Stand-in for the CSJ/GroMore SDK: how a full-screen ad (reward video, full-screen interstitial)
// plays in place of a video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Covers the activity with a placeholder and reports shown at once, the video complete after
 * {@link #PLAY_MILLIS}, then closes by itself {@link #CLOSE_MILLIS} later. Tapping "关闭" first
 * skips the video and closes at once.
 */
abstract class FullScreenPlayback {
    static final long PLAY_MILLIS = 3_000L;
    static final long CLOSE_MILLIS = 1_000L;
    private View cover;
    private boolean complete;
    private boolean closed;

    /** An activity that is gone cannot show the ad; the throw reaches the caller of show. */
    final void start(Activity activity, int color, String word) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new IllegalStateException("no live activity to show the ad in");
        }
        cover = Placeholder.cover(activity, color, word, this::clicked, this::close);
        Placeholder.post(this::shown);
        Placeholder.postDelayed(() -> {
            if (closed) return;
            complete = true;
            completed();
            Placeholder.postDelayed(this::close, CLOSE_MILLIS);
        }, PLAY_MILLIS);
    }

    private void close() {
        if (closed) return;
        closed = true;
        Placeholder.remove(cover);
        if (!complete) skipped();
        closed();
    }

    abstract void shown();

    abstract void clicked();

    abstract void completed();

    abstract void skipped();

    abstract void closed();
}
