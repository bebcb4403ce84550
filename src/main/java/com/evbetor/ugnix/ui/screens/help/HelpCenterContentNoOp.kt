/*
 * A callback that does nothing, for use wherever a no-argument action is needed.
 */
package com.evbetor.ugnix.ui.screens.help

private object HelpCenterContentNoOp : () -> Unit {
    override fun invoke() = Unit
}
