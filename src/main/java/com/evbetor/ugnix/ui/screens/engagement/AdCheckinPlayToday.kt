/*
 * Suspending callback that asks the view model to play a video with the given Activity and
 * "today", returning the resulting QuizAdResult.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.QuizAdResult

internal class AdCheckinPlayToday(
    private val viewModel: AdCheckinViewModel
) : suspend (Activity) -> QuizAdResult {
    override suspend fun invoke(activity: Activity): QuizAdResult =
        viewModel.playVideo(activity, "today")
}
