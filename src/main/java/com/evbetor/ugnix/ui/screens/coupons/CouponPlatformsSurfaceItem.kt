/*
 * Renders one lazy-list item: a full-width white card with 8 dp rounded corners holding the
 * platform grid.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evbetor.ugnix.data.model.CouponGroup

internal class CouponPlatformsSurfaceItem(
    private val platforms: List<CouponGroup>,
    private val openEntry: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The padding sits in the modifier ahead of the surface's shape and colour, so it spaces
        // the card from its neighbours rather than insetting the grid.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            shape = RoundedCornerShape(8.dp),
            color = Color.White,
        ) {
            // The grid gets the same openEntry callback unchanged, so platform taps go straight to
            // the caller.
            CouponPlatformGrid(
                platforms = platforms,
                openEntry = openEntry,
            )
        }
    }
}
