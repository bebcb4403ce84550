/*
 * Delays showing the rewarded ad for a prepared reward's session on the given activity, then
 * returns the ad's result.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.QuizAdResult

internal class ShowAdStep(
    private val model: QuizViewModel,
    private val activity: Activity,
    private val next: QuizViewModel.PendingReward,
) {
    suspend operator fun invoke(): QuizAdResult = model.ads.show(activity, next.session)
}
