/*
 * Acts as a factory function returning a new Compose MutableIntState that starts at 0.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object UnifiedTransactionsFlowFilterInit : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
