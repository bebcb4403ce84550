package com.evbetor.ugnix.ui.screens.promotion

import com.evbetor.ugnix.data.model.PromotionLevelConfig
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.ui.screens.invite.PromotionLevelOrderComparator

/** The lowest level (by level order) the user's valid invites have not unlocked yet; null at the top. */
internal fun getNextUnlockedLevel(benefits: UserPromotionBenefits): PromotionLevelConfig? =
    benefits.promotionLevels
        .sortedWith(PromotionLevelOrderComparator())
        .firstOrNull { it.getUnlockStatus(benefits.validInvites) == PromotionLevelConfig.UnlockStatus.LOCKED }
