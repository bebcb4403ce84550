/*
 * Hilt view model that implements InlineAdLoader on top of AdManager. It refreshes ad
 * configuration, exposes a key for each type and builds views. It sends views back to the manager
 * on release and destroys the manager when cleared.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ads.manager.AdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PageAdViewModel @Inject constructor(
    val ads: AdManager,
) : ViewModel(), InlineAdLoader {
    override suspend fun refreshConfiguration() {
        ads.refresh()
    }

    override fun configurationKey(type: AdType): String? = ads.configurationKey(type)

    override fun load(
        activity: Activity,
        type: AdType,
        widthPx: Int,
        heightPx: Int,
        callback: (AdLoadState) -> Unit,
    ): View = if (type == AdType.BANNER) {
        ads.createBannerAdView(activity, widthPx, callback)
    } else {
        ads.createDrawAdView(activity, widthPx, heightPx, callback)
    }

    override fun release(view: View) = ads.releaseInline(view)
    override fun onCleared() = ads.destroy()
}
