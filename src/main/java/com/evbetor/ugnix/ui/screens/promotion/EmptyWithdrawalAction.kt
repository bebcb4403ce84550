/*
 * Provides a singleton function object that does nothing when invoked.
 */
package com.evbetor.ugnix.ui.screens.promotion

private object EmptyWithdrawalAction : () -> Unit {
    override fun invoke() {
        // Default no-op action.
    }
}
