/*
 * Implements a zero-argument callback that does nothing when invoked.
 */
package com.evbetor.ugnix.ui.screens.risk

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
