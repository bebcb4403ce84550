/*
 * Binds a fixed tab index to the tab-change callback, giving a no-argument click handler that
 * reports that index.
 */
package com.evbetor.ugnix.ui.screens.promotion

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class TabSelectAction(
    private val onTabChange: (Int) -> Unit,
    private val index: Int,
) : Lambda(0), Function0<Unit> {
    override fun invoke() {
        onTabChange(index)
    }
}
