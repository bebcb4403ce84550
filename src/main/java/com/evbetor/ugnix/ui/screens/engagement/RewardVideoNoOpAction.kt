/*
 * Zero-argument callback that does nothing, visible only within this file.
 */
package com.evbetor.ugnix.ui.screens.engagement

private object RewardVideoNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
