/*
 * Zero-argument callback that passes the fixed key "jtk_meituan" to onPlatform.
 */
package com.evbetor.ugnix.ui.screens.coupons

class ConvergeFooterMeituanAction(
    private val onPlatform: (String) -> Unit
) : () -> Unit {
    override fun invoke() = onPlatform("jtk_meituan")
}
