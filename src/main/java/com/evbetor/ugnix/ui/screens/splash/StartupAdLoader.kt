/*
 * Loads a startup ad for an Activity and reports load and show states through callbacks. cancel
 * aborts it.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState

internal interface StartupAdLoader {
    fun load(
        activity: Activity,
        onLoad: (AdLoadState) -> Unit,
        onShow: (AdShowState) -> Unit
    )

    fun cancel()
}
