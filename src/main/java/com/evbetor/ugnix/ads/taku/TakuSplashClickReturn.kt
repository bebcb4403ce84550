/*
 * Runs when the user comes back after a splash click and ends the splash as Closed through the
 * shared end routine.
 */
package com.evbetor.ugnix.ads.taku

import com.evbetor.ugnix.ads.AdShowState
import kotlin.jvm.internal.Ref

internal class TakuSplashClickReturn(
    private val ended: Ref.BooleanRef,
    private val provider: TakuAdProvider
) : () -> Unit {
    override fun invoke() { TakuSplashLoadAction.end(ended, provider, AdShowState.Closed) }
}
