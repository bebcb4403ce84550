/*
 * Renders the settings screen as the content of a navigation destination, with one callback object
 * per action. All of these callbacks share one navigation controller. Back pops the stack, while
 * three actions push the user agreement, privacy policy and edit profile routes. Logout also takes
 * the context.
 */
package com.evbetor.ugnix.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.settings.SettingsScreen
import com.evbetor.ugnix.ui.screens.settings.SettingsViewModel

/**
 * The updates field holds the SettingsViewModel, which is passed to the screen as its view model.
 */
internal class AppNavSettingsEntry(
    private val updates: SettingsViewModel,
    private val navController: NavHostController,
    private val context: Context,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        it: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        tr: Int,
    ) {
        // Each time the lambda runs it builds new callback objects. Logout clears tokens and then
        // pops through the main route inclusively, so back from login skips settings when main is
        // on the stack.
        val content: @Composable () -> Unit = {
            SettingsScreen(
                onBack = AppNavSettingsBack(navController),
                onUserAgreement = AppNavSettingsUserAgreement(navController),
                onPrivacyPolicy = AppNavSettingsPrivacyPolicy(navController),
                onEditProfile = AppNavSettingsEditProfile(navController),
                onLogout = AppNavLogout(context, navController),
                viewModel = updates
            )
        }
        // A compiled composable lambda takes the composer and change flags as its arguments
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
