package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * A stateless object, so one instance serves every Edit Profile navigation.
 */
internal object EditProfileNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Keeps the default navigation options.
    }
}
