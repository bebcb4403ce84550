/*
 * Raises a shared retry counter by one per call, recomposing anything that reads it.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.runtime.MutableIntState

@Suppress("NOTHING_TO_INLINE")
internal class RetryCountIncrement(
    private val retryCount: MutableIntState,
) {
    internal operator fun invoke() {
        retryCount.intValue++
    }
}
