/*
 * Tracks one ad's lifecycle as synchronized flags, so each listener callback can ask whether its
 * event should be forwarded. A transition method returns true only the first time its event is
 * allowed, so repeated or late callbacks do nothing. A failure or destroy ends liveness for good,
 * and availability also lapses thirty minutes after loading.
 */
package com.bytedance.msdk.adapter.beizi;

final class BeiZiAdState {
    /**
     * Thirty minutes in nanoseconds: 30 × 60 × 1,000,000,000 = 1,800,000,000,000. It is compared
     * against System.nanoTime differences.
     */
    private static final long CACHE_TIMEOUT_NANOS = 30L * 60L * 1_000_000_000L;
    private boolean loaded;
    private boolean failed;
    private boolean requested;
    private boolean shown;
    private boolean closed;
    private boolean destroyed;
    private boolean cached;
    private boolean completed;
    private long loadedAt;

    enum Failure {
        LOAD, DISPLAY, IGNORE
    }

    synchronized boolean loaded() {
        if (loaded || closed || !live()) return false;
        loaded = true;
        loadedAt = System.nanoTime();
        return true;
    }

    synchronized Failure fail() {
        if (!live()) return Failure.IGNORE;
        failed = true;
        // Failing after a successful load is a display failure, and failing before it is a load
        // failure. The failed flag is set either way, so a second call returns IGNORE.
        return loaded ? Failure.DISPLAY : Failure.LOAD;
    }

    synchronized boolean live() {
        return !failed && !destroyed;
    }

    synchronized boolean available() {
        return live() && loaded && !closed && (System.nanoTime() - loadedAt) < CACHE_TIMEOUT_NANOS;
    }

    synchronized boolean requestShow() {
        if (!available() || requested || shown) return false;
        requested = true;
        return true;
    }

    synchronized boolean shown() {
        if (!available() || shown) return false;
        shown = true;
        return true;
    }

    synchronized boolean close() {
        if (destroyed || closed) return false;
        closed = true;
        return true;
    }

    private boolean rewarded;

    synchronized boolean reward() {
        if (!live() || !shown || rewarded) return false;
        rewarded = true;
        return true;
    }

    synchronized boolean complete() {
        if (!live() || !shown || completed) return false;
        completed = true;
        return true;
    }

    synchronized boolean cache() {
        if (!available() || cached) return false;
        cached = true;
        return true;
    }

    synchronized boolean clickable() {
        return live() && shown && !closed;
    }

    synchronized void destroy() {
        destroyed = true;
    }
}
