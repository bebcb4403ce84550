/*
 * Composable with no parameters that shows one fixed line of text.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun WithdrawScreen() {
    Text(text = "提现功能待重构")
}
