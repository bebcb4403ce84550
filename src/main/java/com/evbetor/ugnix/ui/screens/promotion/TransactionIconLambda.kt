/*
 * Draws the direction arrow of a transaction row in the caller's tint: an 18dp glyph with 9dp
 * padding on every side, set inside the circular background drawn by TransactionItemLambda.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class TransactionIconLambda(
    private val delta: Long,
    private val tint: Color,
) : Lambda(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // A delta of zero counts as non-negative and gets the down arrow, like any positive delta.
        // The null content description leaves the arrow decorative to accessibility services.
        Icon(
            imageVector = if (delta >= 0) Icons.Outlined.ArrowDownward else Icons.Outlined.ArrowUpward,
            contentDescription = null,
            tint = tint,
            modifier = Modifier
                .padding(9.dp)
                .size(18.dp),
        )
    }
}
