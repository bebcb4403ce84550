/*
 * Builds a callback that pushes the MyIncome route onto the back stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal fun NavigateToMyIncomeAction(navController: NavHostController): () -> Unit = { navController.navigate(Screen.MyIncome.route) }
