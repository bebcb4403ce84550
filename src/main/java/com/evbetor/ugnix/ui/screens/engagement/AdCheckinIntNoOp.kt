/*
 * Callback that takes an Int, ignores the value and does nothing.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal object AdCheckinIntNoOp : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
