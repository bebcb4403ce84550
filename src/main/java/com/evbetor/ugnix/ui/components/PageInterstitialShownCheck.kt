/*
 * Tells whether a page interstitial may be shown: only while the owner is resumed and the display
 * coordinator accepts interstitials.
 */
package com.evbetor.ugnix.ui.components

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdType
import kotlinx.coroutines.CoroutineScope

internal class PageInterstitialShownCheck(
    private val owner: LifecycleOwner,
    private val scope: CoroutineScope,
) : () -> Boolean {
    override fun invoke(): Boolean = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
        runCatching {
            AdDisplayCoordinator.assertAllowed(AdType.INTERSTITIAL)
        }.isSuccess
}
