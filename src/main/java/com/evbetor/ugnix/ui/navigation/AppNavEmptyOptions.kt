/*
 * Options block for navigate calls that changes nothing, so every option keeps its default.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object AppNavEmptyOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(navigate: NavOptionsBuilder) = Unit
}
