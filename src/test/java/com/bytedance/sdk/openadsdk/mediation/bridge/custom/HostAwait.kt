package com.bytedance.sdk.openadsdk.mediation.bridge.custom

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, two seconds of its clock at a time, until the host has heard [event]:
 * the adapters answer there, some after a worker thread. Returns the events heard so far.
 */
fun MediationCustomHost.await(event: String): List<String> {
    repeat(100) {
        if (event in events()) return events()
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
    throw AssertionError("no $event in ${events()}")
}
