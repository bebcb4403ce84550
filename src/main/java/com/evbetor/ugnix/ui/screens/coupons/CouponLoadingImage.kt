/*
 * Fits Coil's subcompose loading-slot signature and shows ConvergeHeroFallback while an image
 * loads.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

class CouponLoadingImage(
    private val meituan: Boolean,
    private val look: ConvergeLook
) {
    /**
     * scope and state are ignored; only meituan and look.color reach the fallback.
     */
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading) = ConvergeHeroFallback(
        meituan = meituan,
        accent = look.color
    )
}
