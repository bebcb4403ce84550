/*
 * Configures a navigation argument as an integer that falls back to 0 when omitted.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val DEFAULT_TAB_ARGUMENT: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = 0
}
