/*
 * Shows the ad for the given session on the activity through the view model's ad layer and returns
 * the outcome.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.RedPacketAdResult
import com.evbetor.ugnix.data.model.RedPacketAdSession

class WatchShownAction(
    private val viewModel: RedPacketViewModel,
    private val activity: Activity,
    private val next: RedPacketAdSession
) {
    suspend fun run(): RedPacketAdResult = viewModel.ads.show(activity, next)
}
