/*
 * Builds an invite poster bitmap by loading a configured background image, enlarging it if needed,
 * and drawing a QR code centred on a white rounded pad on top of it. Image addresses are
 * normalised by resolvePosterImageUrl before Coil loads them on the IO dispatcher. Layout comes
 * from the clamped size and vertical-offset percentages in PosterConfig. With no config or a blank
 * image, a plain 600px QR code is returned instead. generateAndSavePosterQRCode runs generation
 * and the gallery save, reporting the outcome through callbacks on the main dispatcher.
 */
package com.evbetor.ugnix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.scale

import coil.request.ImageRequest
import coil.request.SuccessResult

import com.evbetor.ugnix.data.model.PosterConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 二维码海报生成工具
 * 支持背景图配置和二维码大小位置调整
 */

/**
 * 将海报图片地址归一成可直接加载的绝对地址
 */
fun resolvePosterImageUrl(
    value: String,
    apiBaseUrl: String = com.evbetor.ugnix.BuildConfig.POSTER_BASE_URL,
    localDevelopment: Boolean = false
): String {
    // An unparseable base yields null, and /uploads/ paths are then returned unchanged.
    val apiUrl = apiBaseUrl.toHttpUrlOrNull()
    val rawValue = value.trim()

    // Because the path starts with a slash, resolving it replaces the base's whole path and keeps
    // only its scheme, host and port.
    if (rawValue.startsWith("/uploads/")) {
        return apiUrl?.resolve(rawValue)?.toString() ?: rawValue
    }

    // Values that are not http or https URLs come back trimmed but otherwise untouched.
    val parsedUrl = rawValue.toHttpUrlOrNull() ?: return rawValue
    val developmentHosts = setOf("localhost", "127.0.0.1", "::1")

    // Loopback hosts are rewritten only when localDevelopment is set, keeping the original path
    // and query.
    if (localDevelopment && parsedUrl.host in developmentHosts && apiUrl != null) {
        return parsedUrl.newBuilder()
            .scheme(apiUrl.scheme)
            .host(apiUrl.host)
            .port(apiUrl.port)
            .build()
            .toString()
    }

    return rawValue
}

/**
 * 生成二维码海报（支持自定义背景和位置）
 * @param context 上下文
 * @param content 二维码内容
 * @param posterConfig 海报配置
 * @return 生成的海报 Bitmap
 */
suspend fun generateQRCodeWithPoster(
    context: Context,
    content: String,
    posterConfig: PosterConfig?
): Bitmap? = withContext(Dispatchers.Default) {
    // 如果没有海报配置，直接返回原始二维码
    if (posterConfig == null || posterConfig.posterImage.isBlank()) {
        return@withContext QRCodeUtil.generateQRCode(content, 600)
    }

    // 1. 加载背景图
    val backgroundBitmap = loadImageFromUrl(context, posterConfig.posterImage)
        ?: throw IllegalStateException("海报背景加载失败，请重试")

    // 2. 计算背景图适配尺寸（最小宽度 750px）
    val minWidth = 750
    val maxWidth = 2000
    // A 500x1000 image gives 1.5, and the cap 2000/1000=2 leaves 1.5, so the result is 750x1500. A
    // 300x2000 image gives 2.5 but is capped to 1 and stays unscaled. Images are never shrunk.
    val scaleFactor = maxOf(1f, minWidth.toFloat() / backgroundBitmap.width)
    val finalScaleFactor = scaleFactor.coerceAtMost(maxWidth.toFloat() / maxOf(backgroundBitmap.width, backgroundBitmap.height))

    val adaptedBackground = if (finalScaleFactor > 1f) {
        backgroundBitmap.scale(
            (backgroundBitmap.width * finalScaleFactor).toInt(),
            (backgroundBitmap.height * finalScaleFactor).toInt()
        )
    } else {
        backgroundBitmap
    }

    // 3. 计算二维码大小（15%-35%）
    val qrcodeSizeClamped = posterConfig.qrcodeSize.coerceIn(15, 35)
    // A 750-wide background at qrcodeSize 20 gives 150px. The upper limit is the shorter side
    // divided by 1.2.
    val baseQrcodeSize = (adaptedBackground.width * qrcodeSizeClamped / 100f).toInt()
    val backgroundPreviewSize = minOf(adaptedBackground.width, adaptedBackground.height)
    val qrcodeSize = baseQrcodeSize.coerceIn(
        1,
        (backgroundPreviewSize / 1.2f).toInt().coerceAtLeast(1)
    )

    // 4. 生成二维码位图
    val qrcodeBitmap = QRCodeUtil.generateQRCode(content, qrcodeSize.coerceAtLeast(256))
        ?: throw IllegalStateException("邀请二维码生成失败，请重试")

    // 5. 计算二维码位置（限制在可见区域内）
    val qrcodeOffsetClamped = posterConfig.qrcodeOffsetY.coerceIn(-20, 20)
    // A height of 1500 with an offset of 10 moves the code 150px below centre.
    val verticalOffset = adaptedBackground.height * qrcodeOffsetClamped / 100f
    val horizontalMargin = (adaptedBackground.width - qrcodeSize) / 2f
    val padding = qrcodeSize * 0.03f // 3% 内边距
    val posterX = horizontalMargin
    // The clamp keeps the white pad inside the image. When the image is shorter than the code plus
    // both paddings, the upper bound falls back to padding.
    val posterY = ((adaptedBackground.height - qrcodeSize) / 2f + verticalOffset)
        .coerceIn(padding, (adaptedBackground.height - qrcodeSize - padding).coerceAtLeast(padding))

    // 6. 绘制海报（背景图 + 二维码）
    val posterBitmap = adaptedBackground.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(posterBitmap)

    // 绘制二维码白色背景
    val qrcodeBgPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    // The pad extends padding beyond the code on every side.
    canvas.drawRoundRect(
        RectF(
            posterX - padding,
            posterY - padding,
            posterX + qrcodeSize + padding,
            posterY + qrcodeSize + padding
        ),
        padding * 0.5f,
        padding * 0.5f,
        qrcodeBgPaint
    )

    // 绘制二维码
    canvas.drawBitmap(
        qrcodeBitmap,
        null,
        RectF(posterX, posterY, posterX + qrcodeSize, posterY + qrcodeSize),
        null
    )

    posterBitmap
}

/**
 * 从 URL 加载图片
 */
private suspend fun loadImageFromUrl(context: Context, url: String): Bitmap? = withContext(Dispatchers.IO) {
    // This uses the default base with localDevelopment false, so the loopback rewrite never
    // applies here.
    val imageUrl = resolvePosterImageUrl(url)

    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .allowHardware(false)
        .size(1600, 1600) // 限制最大尺寸
        .precision(coil.size.Precision.INEXACT)
        .build()

    val imageLoader = coil.Coil.imageLoader(context)
    val result = imageLoader.execute(request)

    // Any non-success result yields null, which the caller turns into an exception.
    if (result is SuccessResult) {
        result.drawable.toBitmap(config = Bitmap.Config.ARGB_8888)
    } else {
        null
    }
}

/**
 * 生成并保存二维码海报到相册
 */
suspend fun generateAndSavePosterQRCode(
    context: Context,
    content: String,
    posterConfig: PosterConfig?,
    onSuccess: () -> Unit,
    onError: (String) -> Unit
) = withContext(Dispatchers.Default) {
    // The background and QR generation failures thrown above reach onError with their messages.
    try {
        val posterBitmap = generateQRCodeWithPoster(context, content, posterConfig)

        if (posterBitmap != null) {
            val fileName = "invite_poster_${System.currentTimeMillis()}.jpg"
            val result = QRCodeUtil.saveQRCodeToGallery(context, posterBitmap, fileName)

            // Callbacks always run on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (result) {
                    onSuccess()
                } else {
                    onError("保存失败")
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                onError("生成海报失败")
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onError(e.message ?: "未知错误")
        }
    }
}
