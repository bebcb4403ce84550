/*
 * Formats a wheel prize for display as its coin count followed by a fixed suffix.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.model.WheelPrize

internal object WheelPrizeCoinsFormatter : (WheelPrize) -> CharSequence {
    override fun invoke(p: WheelPrize): CharSequence = "${p.coins}金币"
}
