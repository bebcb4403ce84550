/*
 * Navigation option that reuses the top destination instead of stacking a duplicate.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal val SingleTopNavOptions: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }
