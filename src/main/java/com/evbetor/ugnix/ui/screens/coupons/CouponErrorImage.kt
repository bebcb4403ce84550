/*
 * Fits Coil's subcompose error-slot signature and shows ConvergeHeroFallback when an image fails.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

class CouponErrorImage(
    private val meituan: Boolean,
    private val look: ConvergeLook
) {
    /**
     * scope and state are ignored; only meituan and look.color reach the fallback.
     */
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) = ConvergeHeroFallback(
        meituan = meituan,
        accent = look.color
    )
}
