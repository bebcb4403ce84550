/*
 * Zero-argument callback that passes the fixed key "jtk_taobao" to onPlatform.
 */
package com.evbetor.ugnix.ui.screens.coupons

class ConvergeFooterTaobaoAction(
    private val onPlatform: (String) -> Unit
) : () -> Unit {
    override fun invoke() = onPlatform("jtk_taobao")
}
