/*
 * Fills a lazy list with the promotion screen's sections in a fixed order: current level, upgrade
 * progress, current benefits, referral ladder, one card per promotion level, then a social feed.
 * Being a function on LazyListScope, an instance can be passed as list content. Every section
 * reads the same UserPromotionBenefits; only the referral ladder calls the view model, to refresh.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.ui.screens.invite.ReferralLadderSection

internal class LevelListContent(
    private val benefits: UserPromotionBenefits,
    private val viewModel: PromotionViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            CurrentLevelCard(benefits = benefits)
        }
        lazyListScope.item {
            val progress = benefits.upgradeProgress
            val nextLevel = getNextUnlockedLevel(benefits)
            // A fixed label replaces the name when getNextUnlockedLevel returns null.
            val nextLevelName = nextLevel?.levelName ?: "已达最高等级"
            
            UpgradeProgressCard(
                validInvites = benefits.validInvites,
                nextLevelName = nextLevelName,
                progress = progress,
            )
        }
        lazyListScope.item {
            CurrentBenefitsCard(benefits = benefits.benefits)
        }
        lazyListScope.item(key = "referral-ladder") {
            ReferralLadderSection(
                benefits = benefits,
                onRefresh = { viewModel.refreshPromotionBenefits() },
            )
        }
        // Cards follow ascending levelOrder whatever the stored order; sortedBy builds a new list.
        lazyListScope.items(benefits.promotionLevels.sortedBy { level -> level.levelOrder }) { level ->
            LevelDetailCard(
                level = level,
                validInvites = benefits.validInvites,
            )
        }
        lazyListScope.item(key = "promotion-benefits-feed") {
            BenefitsSocialFeed()
        }
    }
}
