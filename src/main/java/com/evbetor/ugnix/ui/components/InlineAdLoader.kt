/*
 * Contract for building inline ad views by type and size; the defaults let implementations supply
 * only load and release.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.view.View
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdType

interface InlineAdLoader {
    /**
     * The default is a no-op, so callers can always invoke it before loading.
     */
    suspend fun refreshConfiguration() = Unit
    fun configurationKey(type: AdType): String? = ""
    fun load(activity: Activity, type: AdType, widthPx: Int, heightPx: Int, callback: (AdLoadState) -> Unit): View
    fun release(view: View)
}
