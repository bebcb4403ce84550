/*
 * Draws the support section of the profile screen as a full-width, white card with 12.dp rounded
 * corners and three menu rows for customer service, feedback and settings. Each row hands its
 * icon, label and one of the constructor's callbacks to MenuItemRow, so taps go straight to the
 * caller's navigation code. The layout matches the assets card, giving both sections the same
 * look.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Support
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 支持与服务卡片
 */
class SupportCardItem(
    private val onNavigateToCustomerService: () -> Unit,
    private val onNavigateToFeedback: () -> Unit,
    private val onNavigateToSettings: () -> Unit
) {
    /**
     * Being an operator, invoke lets the caller write supportCard(this) from a lazy list item, and
     * each recomposition rebuilds the card from the stored callbacks.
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
                MenuItemRow(Icons.Default.Support, "联系客服", onNavigateToCustomerService)
                // Each divider is 0.5.dp thick and sits between two rows, so adding a row means
                // adding one more divider before it.
                Divider(thickness = 0.5.dp, color = androidx.compose.ui.graphics.Color(0xFFEEEEEE))
                MenuItemRow(Icons.Default.Feedback, "意见反馈", onNavigateToFeedback)
                Divider(thickness = 0.5.dp, color = androidx.compose.ui.graphics.Color(0xFFEEEEEE))
                // The settings row comes last, so it has no divider below it.
                MenuItemRow(Icons.Default.Settings, "设置", onNavigateToSettings)
            }
        }
    }
}
