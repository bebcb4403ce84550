/*
 * Renders a back icon button whose click runs the supplied navigation callback, with its icon
 * taken from the shared singleton lambda_2, so instances differ only in that callback.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class BackButtonLambda(
    private val onNavigateBack: () -> Unit,
) : Lambda(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        IconButton(
            onClick = onNavigateBack,
            content = `ComposableSingletons$UnifiedTransactionsScreenKt`.lambda_2,
        )
    }
}
