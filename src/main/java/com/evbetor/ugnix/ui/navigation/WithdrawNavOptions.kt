package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * No pop or single-top settings, so earlier screens stay on the stack.
 */
internal object WithdrawNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
