package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.runtime.State

// Reads the delegated `confirming` state of the records screen.
internal fun readConfirming(state: State<*>?): Any? = state?.value

/**
 * Callback that does nothing, for a slot that needs a () -> Unit but has no action.
 */
private object WithdrawRecordItemNoOp : () -> Unit {
    override fun invoke() {}
}
