/*
 * Relays lifecycle callbacks for all activities and the host window's focus changes into a
 * RewardAdReturnState, then rechecks whether the host has come back. Each event cancels any
 * pending return and, if a return is possible now, schedules one after returnDelayMillis on the
 * main thread. When that runs and the check still holds, the observer closes itself before calling
 * onReturn. Closing can also come from the host being destroyed or from an outside call.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

class RewardAdReturnObserver(
    private val host: Activity,
    private val returnDelayMillis: Long = 500,
    private val isHostFocused: () -> Boolean = { host.hasWindowFocus() },
    private val onReturn: () -> Unit,
) : Application.ActivityLifecycleCallbacks, ViewTreeObserver.OnWindowFocusChangeListener {
    private val app = host.application
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tree = host.window.decorView.viewTreeObserver
    private val state = RewardAdReturnState<Activity>(host)
    private var disposed = false
    // The condition is checked again when this runs because screens or focus may change during the
    // delay. close() runs first so the state is disposed and the callbacks are unregistered before
    // onReturn.
    private val returned = Runnable {
        if (state.canReturn(isHostFocused())) {
            close()
            onReturn()
        }
    }

    init {
        app.registerActivityLifecycleCallbacks(this)
        tree.addOnWindowFocusChangeListener(this)
    }

    private fun checkReturn() {
        // Clearing first leaves at most one pending return, so each event restarts the delay. With
        // the 500 ms default, a focus change 200 ms after resume moves the return to 700 ms.
        mainHandler.removeCallbacks(returned)
        if (state.canReturn(isHostFocused())) mainHandler.postDelayed(returned, returnDelayMillis)
    }

    override fun onActivityStarted(activity: Activity) {
        state.started(activity)
        checkReturn()
    }

    override fun onActivityResumed(activity: Activity) {
        state.resumed(activity)
        checkReturn()
    }

    override fun onActivityPaused(activity: Activity) {
        state.paused(activity)
        checkReturn()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) = checkReturn()

    override fun onActivityStopped(activity: Activity) {
        state.stopped(activity)
        checkReturn()
    }

    override fun onActivityDestroyed(activity: Activity) {
        state.destroyed(activity)
        // If the host is destroyed, observing stops with no return. Any other screen only leaves
        // the started set and triggers a recheck.
        if (activity === host) close() else checkReturn()
    }

    fun close() {
        if (disposed) return
        disposed = true
        state.close()
        mainHandler.removeCallbacks(returned)
        app.unregisterActivityLifecycleCallbacks(this)
        // A ViewTreeObserver that is no longer alive throws when used, so removal is skipped in
        // that case.
        if (tree.isAlive) tree.removeOnWindowFocusChangeListener(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
