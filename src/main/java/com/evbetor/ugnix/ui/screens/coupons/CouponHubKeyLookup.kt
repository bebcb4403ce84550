/*
 * Adapts a per-item key function into a lookup by list index over a fixed list.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

internal class CouponHubKeyLookup(
    private val key: (CouponActivity) -> Any,
    private val items: List<CouponActivity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
