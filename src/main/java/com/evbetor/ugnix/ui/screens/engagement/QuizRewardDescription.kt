/*
 * Semantics block that assigns one fixed Chinese content description to the daily reward element,
 * describing a reward claimed by watching an ad.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private object QuizRewardDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "观看广告领取今日金币红包"
    }
}
