/*
 * Builds the clean card screen's lazy list from state holders, reading each current value while
 * the block runs. The list runs in a fixed order: header, packages heading, then package rows or a
 * status item, an optional busy indicator and cancel-limit notice, purchase notes, then orders and
 * support. The two MutableState holders are passed through so the package rows and order cards can
 * write confirm and closing choices back to the caller.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * Implements the function type, so an instance can be passed wherever a LazyListScope content
 * block is expected.
 */
internal class CleanCardListContent(
    private val activeDelegate: State<Boolean>,
    private val statusDelegate: State<CleanCardStatus?>,
    private val busyDelegate: State<Boolean>,
    private val ordersDelegate: State<List<CleanCardOrder>>,
    private val availabilityDelegate: State<CleanCardOrderAvailability?>,
    private val confirmDelegate: MutableState<CleanCardPackage?>,
    private val viewModel: CleanCardViewModel,
    private val closingDelegate: MutableState<CleanCardOrder?>,
    private val onSupport: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { CleanCardHeaderItem(activeDelegate, statusDelegate) }
        scope.item(content = CleanCardScreenSingletons.packagesHeading)
        val status = statusDelegate.value
        if (status != null && status.purchaseEnabled) {
            // The status is read once into a local, so the row count, the ids used as keys and the
            // package list handed to each row all come from the same snapshot.
            scope.items(status.packages.size, key = { status.packages[it].id }) {
                CleanCardItemContent(status.packages, busyDelegate, ordersDelegate, availabilityDelegate, confirmDelegate, activeDelegate)(this, it)
            }
        } else {
            // Reached while the status is still null or purchasing is disabled.
            scope.item { CleanCardStatusItem(statusDelegate) }
        }
        if (busyDelegate.value) {
            scope.item(content = CleanCardScreenSingletons.busyIndicator)
        }
        // Only the daily cancel limit gets its own notice in the list
        val availability = availabilityDelegate.value
        if (availability != null && availability.reason == "DAILY_CANCEL_LIMIT") {
            scope.item { CleanCardAvailabilityItem(availability) }
        }
        scope.item(content = CleanCardScreenSingletons.purchaseNotes)
        // With zero orders the heading is skipped, and the items call below adds nothing.
        if (ordersDelegate.value.isNotEmpty()) {
            scope.item(content = CleanCardScreenSingletons.ordersHeading)
        }
        scope.items(ordersDelegate.value, key = { it.id }) { order ->
            Card(colors = CardDefaults.cardColors(containerColor = Color(4294967295))) {
                CleanCardOrderContent(order, viewModel, busyDelegate, closingDelegate)(this)
            }
        }
        // The support entry is always added last, after any orders.
        scope.item { CleanCardSupportItem(onSupport)(this) }
    }
}
