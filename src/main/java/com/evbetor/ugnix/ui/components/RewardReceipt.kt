/*
 * Holds one reward record; for cash rewards the coin count is read as hundredths and shown with
 * two decimals.
 */
package com.evbetor.ugnix.ui.components

import java.util.Locale

data class RewardReceipt(
    val id: String,
    val coins: Int,
    val cash: Boolean = false
) {
    val amountText: String
        get() = if (cash) {
            // For example, 1234 gives "12.34", and Locale.ROOT keeps the dot as the separator.
            String.format(Locale.ROOT, "%.2f", coins / 100.0)
        } else {
            coins.toString()
        }

    val unitText: String
        get() = if (cash) "元 · 已到账微信" else "金币"
}
