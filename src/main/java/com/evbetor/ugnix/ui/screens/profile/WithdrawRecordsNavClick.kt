/*
 * Click callback that navigates to the withdraw records route with NavigateSingleTopOptions,
 * reusing the destination when it is already on top.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.navigation.NavController
import com.evbetor.ugnix.ui.navigation.Screen

internal class WithdrawRecordsNavClick(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.WithdrawRecords.route, NavigateSingleTopOptions)
    }
}
