/*
 * Sorts promotion level configs by levelOrder in ascending order, so a config with levelOrder 1
 * comes before one with 3.
 */
package com.evbetor.ugnix.ui.screens.invite

import com.evbetor.ugnix.data.model.PromotionLevelConfig
import kotlin.comparisons.compareValues

class PromotionLevelOrderComparator : Comparator<PromotionLevelConfig> {
    override fun compare(a: PromotionLevelConfig, b: PromotionLevelConfig): Int {
        return compareValues(a.levelOrder, b.levelOrder)
    }
}
