package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// 加载中不显示任何内容
internal val CouponBannerImageLoadingEmpty: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
}
