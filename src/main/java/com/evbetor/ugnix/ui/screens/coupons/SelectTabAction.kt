/*
 * Zero-argument callback that reports its fixed tab index to onSelectTab.
 */
package com.evbetor.ugnix.ui.screens.coupons

class SelectTabAction(
    private val onSelectTab: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() = onSelectTab(index)
}
