/*
 * Records which ad callbacks have already fired, so each transition method reports true (or a
 * non-IGNORE failure) only on its first permitted call. All methods synchronize on the instance;
 * after destroy() every transition is refused, and load or reward after a failure, or skip after
 * close, are refused too.
 */
package com.evbetor.ugnix.ads.mediation;

/** Guards ad callbacks so that each event is reported at most once per ad attempt. */
public final class RewardCallbackState {

    public enum Failure { LOAD, PLAYBACK, IGNORE }

    private boolean loaded;
    private boolean failed;
    private boolean skipped;
    private boolean closed;
    private boolean rewarded;
    private boolean destroyed;

    public synchronized boolean loaded() {
        if (loaded || failed || destroyed) return false;
        loaded = true;
        return true;
    }

    public synchronized Failure failed() {
        if (failed || destroyed) return Failure.IGNORE;
        failed = true;
        // Example: loaded() then failed() gives PLAYBACK, while failed() with no earlier load
        // gives LOAD.
        return loaded ? Failure.PLAYBACK : Failure.LOAD;
    }

    public synchronized boolean skipped() {
        if (skipped || closed || destroyed) return false;
        skipped = true;
        return true;
    }

    public synchronized boolean closed() {
        if (closed || destroyed) return false;
        closed = true;
        return true;
    }

    public synchronized boolean reward(boolean earned) {
        if (!earned || rewarded || destroyed || failed) return false;
        rewarded = true;
        return true;
    }

    public synchronized boolean isDestroyed() {
        return destroyed;
    }

    public synchronized void destroy() {
        destroyed = true;
    }
}
