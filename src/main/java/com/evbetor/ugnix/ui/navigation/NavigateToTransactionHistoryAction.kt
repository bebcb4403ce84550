package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

// Opens the transaction history with tab 2 selected.
internal fun NavigateToTransactionHistoryAction(navController: NavHostController): () -> Unit = {
    navController.navigate("${Screen.TransactionHistory.route}?tab=2", singleTopOptions)
}
