/*
 * Builds the promotion wallet screen's lazy list as a function object. Invoking it with a
 * LazyListScope adds the header, an optional load-error row, the amount picker, the receipt card
 * and the notes, in that order.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyListScope
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.data.model.PromotionWithdrawOption

internal class PromotionWalletContentLazyColumn(
    private val loadError: String?,
    private val wallet: PromotionWallet?,
    private val onRetry: () -> Unit,
    private val options: List<PromotionWithdrawOption>,
    private val selectedAmount: Int,
    private val onAmountSelected: (Int) -> Unit,
    private val selected: PromotionWithdrawOption?,
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {

        it.item { PromotionWalletHeader(wallet) }
        // The error row is added only while loadError is non-null, so the list has four items
        // normally and five after a failure.
        if (loadError != null) it.item { PromotionLoadErrorItem(loadError, onRetry) }
        it.item {
            PromotionAmountOptions(
                options,
                selectedAmount,
                onAmountSelected,
            )
        }
        it.item { PromotionReceiptCard(wallet, selected) }
        // A null wallet or a missing miniWithdraw both fall back to false.
        it.item { PromotionWalletNotes(wallet?.miniWithdraw?.enabled ?: false) }
    }
}
