package com.evbetor.ugnix.ui

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf

/**
 * Waits up to ten seconds for [condition], turning the main looper as it goes: the backend's
 * answers reach the app's coroutines only through it, and compose's own waitUntil does not run it.
 */
fun ComposeTestRule.waitWithLooper(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}
