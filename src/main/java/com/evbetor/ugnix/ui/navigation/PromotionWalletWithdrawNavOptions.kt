/*
 * Leaves the builder unchanged, so any navigation that passes this object keeps default options.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object PromotionWalletWithdrawNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
