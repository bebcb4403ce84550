/*
 * Builds a back callback that pops the top entry and ignores popBackStack's boolean result.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal fun PopBackStackAction(navController: NavHostController): () -> Unit = { navController.popBackStack() }
