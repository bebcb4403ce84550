/*
 * Renders a full-width, white card with 12.dp rounded corners holding three tappable menu rows
 * separated by thin dividers, one row each for the transaction, withdrawal and invite
 * destinations. The three navigation lambdas are fixed at construction and only forwarded to
 * MenuItemRow, so the caller decides what each tap does. The class keeps no other state.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 资产管理卡片
 */
class AssetsCardItem(
    private val onNavigateToTransaction: () -> Unit,
    private val onNavigateToWithdraw: () -> Unit,
    private val onNavigateToInvite: () -> Unit
) {
    /**
     * Because invoke is an operator, an instance is called like a function, as assetsCard(this)
     * inside a LazyColumn item block, which emits the card as that item's content.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MenuItemRow(Icons.Default.AccountBalance, "收支明细", onNavigateToTransaction)
                // Dividers sit only between rows, so three rows give two dividers and none along
                // the card's top or bottom edge.
                Divider(thickness = 0.5.dp, color = androidx.compose.ui.graphics.Color(0xFFEEEEEE))
                MenuItemRow(Icons.Default.Payment, "提现", onNavigateToWithdraw)
                Divider(thickness = 0.5.dp, color = androidx.compose.ui.graphics.Color(0xFFEEEEEE))
                // Row order here is the order shown on screen, top to bottom.
                MenuItemRow(Icons.Default.Share, "邀请好友", onNavigateToInvite)
            }
        }
    }
}
