/*
 * Adapts AdManager to FeedAdLoader for the reward-receipt ad: load builds the ad view and reports
 * its state through the callback, and release frees one view.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.manager.AdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RewardReceiptAdViewModel @Inject constructor(
    private val ads: AdManager
) : ViewModel(), FeedAdLoader {
    override fun load(
        activity: Activity,
        widthPx: Int,
        callback: (AdLoadState) -> Unit
    ): View = ads.createRewardReceiptAdView(activity, widthPx, callback)

    override fun release(view: View) {
        ads.releaseInline(view)
    }

    /**
     * Runs when this view model's scope ends, so the manager is destroyed along with it.
     */
    override fun onCleared() {
        ads.destroy()
    }
}
