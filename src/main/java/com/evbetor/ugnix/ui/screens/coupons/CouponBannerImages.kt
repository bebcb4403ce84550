/*
 * Keeps one lazily built Coil loader for coupon banners and builds banner requests whose cache
 * keys combine the feed version and the URL. preload enqueues one request for each available
 * banner that has a non-blank image, all through that shared loader, so later loads of the same
 * version and URL can hit the cache.
 */
package com.evbetor.ugnix.ui.screens.coupons

import android.content.Context
import coil.Coil
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.evbetor.ugnix.data.model.CouponFeed

internal object CouponBannerImages {
    @Volatile
    private var bannerLoader: ImageLoader? = null

    /**
     * Banner 专用的加载器，基于公共加载器派生，只在首次使用时创建一次。
     */

    fun loader(context: Context): ImageLoader =
        bannerLoader ?: synchronized(this) {
            // The second null check inside the lock stops two racing threads from each building a
            // loader; the first thread in stores it and later callers reuse it.
            bannerLoader ?: Coil.imageLoader(context.applicationContext)
                .newBuilder()
                /**
                 * 忽略服务端缓存头；版本和 URL 共同构成的本地 key
                 * 保证不同版本的 Banner 不会串缓存。
                 */

                .respectCacheHeaders(false)
                .build()
                .also { bannerLoader = it }

        }

    fun request(context: Context, url: String, version: Long): ImageRequest {
        // For example, version 3 and URL u give coupon-banner:3:u, so bumping the feed version
        // misses both caches for every banner.
        val cacheKey = "coupon-banner:$version:$url"

        return ImageRequest.Builder(context.applicationContext)
            .data(url)
            .memoryCacheKey(cacheKey)
            .diskCacheKey(cacheKey)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            /**
             * 目标尺寸固定能避免同一 URL 被不同 ViewportWidth 解码成多份 bitmap。
             */
            .size(1040, 400)
            .crossfade(false)
            .build()
    }

    /**
     * Requests are only enqueued, not awaited, so this returns before any image is fetched and
     * load failures are not seen here.
     */
    fun preload(context: Context, feed: CouponFeed, now: Long) {
        feed.availableBanners(now)
            .filter { it.imageUrl.isNotBlank() }
            .forEach { banner ->
                loader(context).enqueue(request(context, banner.imageUrl, feed.version))
            }
    }

}
