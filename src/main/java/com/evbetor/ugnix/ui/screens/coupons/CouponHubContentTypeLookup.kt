/*
 * Adapts a per-item content-type function into a lookup by list index.
 */
package com.evbetor.ugnix.ui.screens.coupons

import com.evbetor.ugnix.data.model.CouponActivity

internal class CouponHubContentTypeLookup(
    private val contentType: (CouponActivity) -> Any?,
    private val items: List<CouponActivity>,
) : (Int) -> Any? {
    /**
     * An index outside the item list throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
