package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Configures nothing, so My Promotion navigation keeps default back-stack behaviour.
 */
internal object MyPromotionNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
