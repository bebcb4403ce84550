package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Leaves default options; Transaction opens above the current destination every time.
 */
internal object TransactionNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
