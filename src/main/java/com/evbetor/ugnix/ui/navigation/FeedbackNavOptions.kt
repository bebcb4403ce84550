package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Passed as the builder block; since it sets nothing, navigation uses default options.
 */
internal object FeedbackNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
