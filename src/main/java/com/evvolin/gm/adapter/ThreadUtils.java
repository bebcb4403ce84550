package com.evvolin.gm.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads for the Merak adapters: SDK loads leave the caller's thread for a shared pool, and
 * shows and releases go to the UI thread, where the SDK's views live.
 */
public final class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnThreadPool(Runnable task) {
        POOL.execute(task);
    }

    /**
     * Always posted, even from the UI thread, so the task runs after the caller returns.
     */
    public static void runOnUIThreadByThreadPool(Runnable task) {
        MAIN.post(task);
    }
}
