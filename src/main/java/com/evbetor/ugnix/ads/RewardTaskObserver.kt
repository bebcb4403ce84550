/*
 * Runs one expiry callback on the main looper after a delay that RewardDecisionBudget computes
 * from elapsed realtime and a task deadline. Construction registers for every activity's
 * lifecycle, and each resume or tracked pause updates the budget's foreground flag and reposts the
 * timer. close unregisters and cancels.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.lang.ref.WeakReference

class RewardTaskObserver(
    host: Activity,
    remainingTaskMillis: Long,
) : Application.ActivityLifecycleCallbacks {

    private val app = host.application
    private val handler = Handler(Looper.getMainLooper())
    private val budget = RewardDecisionBudget(
        now = SystemClock::elapsedRealtime,
        taskDeadline = SystemClock.elapsedRealtime() + remainingTaskMillis,
    )
    private var expire: (() -> Unit)? = null
    private var disposed = false
    private val timer = Runnable {
        // Checked again so a timer that runs after close does nothing.
        if (!disposed) expire?.invoke()
    }
    private var resumed = WeakReference(host)

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun retainDecision(millis: Long, onExpire: () -> Unit) {
        // Only the first retention counts, and calls after close are ignored.
        if (disposed || expire != null) return
        expire = onExpire
        budget.beginRetention(millis)
        schedule()
    }

    private fun schedule() {
        // Removing first keeps at most one timer pending.
        handler.removeCallbacks(timer)
        if (!disposed && expire != null) {
            handler.postDelayed(timer, budget.delayUntilExpiry())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        budget.setForeground(true)
        schedule()
    }
    override fun onActivityPaused(activity: Activity) {
        // Only the last resumed activity's pause marks the app as background.
        if (resumed.get() === activity) {
            resumed.clear()
            budget.setForeground(false)
            schedule()
        }
    }
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    fun close() {
        if (disposed) return
        disposed = true
        expire = null
        handler.removeCallbacks(timer)
        app.unregisterActivityLifecycleCallbacks(this)
        resumed.clear()
    }
}
