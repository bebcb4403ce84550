/*
 * A callable object; each call raises the wrapped Compose integer state by one.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.runtime.MutableIntState

private class ResponsiveAdAttemptIncrement(
    private val attempt: MutableIntState
) : () -> Unit {
    override fun invoke() {
        attempt.intValue = attempt.intValue + 1
    }
}
