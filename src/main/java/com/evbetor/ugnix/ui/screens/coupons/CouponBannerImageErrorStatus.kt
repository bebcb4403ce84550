/*
 * Error slot for an asynchronously loaded banner image that passes a fixed unavailable-image
 * message to CouponBannerStatus.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val CouponBannerImageErrorStatus: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    CouponBannerStatus("图片暂时无法加载")
}
