/*
 * Contract for creating a width-sized feed ad view, with load-state callbacks, and releasing it
 * later.
 */
package com.evbetor.ugnix.ui.components

import android.app.Activity
import android.view.View
import com.evbetor.ugnix.ads.AdLoadState

interface FeedAdLoader {
    fun load(activity: Activity, widthPx: Int, callback: (AdLoadState) -> Unit): View
    fun release(view: View)
}
