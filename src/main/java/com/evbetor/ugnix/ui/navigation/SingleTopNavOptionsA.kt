/*
 * Same single-top option as SingleTopNavOptions, with no duplicate top entry.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal val SingleTopNavOptionsA: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }
