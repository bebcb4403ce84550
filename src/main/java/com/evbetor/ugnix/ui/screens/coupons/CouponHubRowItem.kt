/*
 * Renders the lazy-list item at an index as a horizontal row of feature cards from a list of
 * prebuilt rows. Cards share the row width by equal weights, all see the same status list, and
 * each gets a remembered action built from the card and three callbacks.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.CouponFeatureCard

internal class CouponHubRowItem(
    private val items: List<List<CouponFeatureCard>>,
    private val available: List<CouponDisplayStatus>,
    private val openEntry: (String) -> Unit,
    private val onClaim: (String) -> Unit,
    private val onTrial: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Two cards each take weight 1, so each gets half the width left after the 10dp gap.
            row.forEach { card ->
                CouponTodayCard(
                    card = card,
                    statuses = available,
                    modifier = Modifier.weight(1f),
                    onAction = remember(card, openEntry, onClaim, onTrial) {
                        // Rebuilt only when the card or one of the callbacks changes between
                        // recompositions.
                        CouponFeatureCardAction(
                            card,
                            openEntry,
                            onClaim,
                            onTrial
                        )
                    },
                )
            }
            // A lone card keeps half of the row width.
            if (row.size == 1) Spacer(Modifier.weight(1f))
        }
        // Placed after the Row, so it adds 10dp of vertical space below each row.
        Spacer(Modifier.height(10.dp))
    }
}
