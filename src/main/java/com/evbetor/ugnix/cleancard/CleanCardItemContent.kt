/*
 * Renders one row of a lazy list of packages. The row index picks a package, which is shown inside
 * a white card. CleanCardContentBlock builds the card body from that package and the shared screen
 * state.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class CleanCardItemContent(
    private val items: List<CleanCardPackage>,
    private val busy: State<Boolean>,
    private val orders: State<List<CleanCardOrder>>,
    private val availability: State<CleanCardOrderAvailability?>,
    private val confirm: MutableState<CleanCardPackage?>,
    private val active: State<Boolean>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so the list's item count must match items.size.
        val pack = items[index]
        Card(
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = CleanCardContentBlock(pack, busy, orders, availability, confirm, active)
        )
    }
}
