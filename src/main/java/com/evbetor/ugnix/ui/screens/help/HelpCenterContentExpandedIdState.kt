/*
 * Each call returns a new state with no expanded article id, never a shared one.
 */
package com.evbetor.ugnix.ui.screens.help

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object HelpCenterContentExpandedIdState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
