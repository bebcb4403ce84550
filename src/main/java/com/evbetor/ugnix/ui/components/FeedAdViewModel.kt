/*
 * Hilt view model that serves feed ad views through AdManager and holds the feed content interval.
 * refreshPolicy runs in a coroutine and replaces the default of 3. Views built by load go back
 * through release, and clearing the view model destroys the manager.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.manager.AdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedAdViewModel @Inject constructor(
    private val ads: AdManager,
) : ViewModel(), FeedAdLoader {
    /**
     * Compose state, so readers recompose when refreshPolicy updates it.
     */
    var contentInterval by mutableIntStateOf(3)
        private set

    suspend fun refreshPolicy() {
        contentInterval = ads.feedContentInterval()
    }

    override fun load(activity: Activity, widthPx: Int, callback: (AdLoadState) -> Unit): View =
        ads.createFeedAdView(activity, widthPx, callback)

    override fun release(view: View) = ads.releaseInline(view)
    override fun onCleared() = ads.destroy()
}
