/*
 * Sizes ad slots in pixels and converts them to dp, keeping every side at least 1. banner makes a
 * 6.4:1 strip, fit shrinks an aspect ratio into limits, and window measures the activity's usable
 * area.
 */
package com.evbetor.ugnix.ads

import android.app.Activity
import android.graphics.Rect
import android.view.View
import kotlin.math.min
import kotlin.math.roundToInt

object AdDimensions {
    /** @param widthPx Banner width in pixels */ fun banner(widthPx: Int): AdSizePx {
        require(widthPx > 0)
        // For example, 1080 px gives 168.75, which rounds to 169. Widths under 4 px round to 0, so
        // they are raised to 1.
        return AdSizePx(widthPx, (widthPx / 6.4).roundToInt().coerceAtLeast(1))
    }

    fun toDp(size: AdSizePx, density: Float): AdSizeDp {
        require(size.width > 0 && size.height > 0 && !density.isInfinite() && !density.isNaN() && density > 0f)
        return AdSizeDp((size.width / density).roundToInt().coerceAtLeast(1), (size.height / density).roundToInt().coerceAtLeast(1))
    }

    /** Fit the largest rectangle with the given aspect ratio into the available area. */
    fun fit(widthPx: Int, heightLimitPx: Int, aspect: Double): AdSizePx {
        require(widthPx > 0 && heightLimitPx > 0 && !aspect.isInfinite() && !aspect.isNaN() && aspect > 0)
        // Both limits apply. At 1080 px wide, a 100 px height limit and aspect 6.4, the width is
        // min(1080, 640) = 640 and the height is 100.
        val width = min(widthPx.toDouble(), heightLimitPx * aspect).roundToInt().coerceIn(1, widthPx)
        return AdSizePx(width, (width / aspect).roundToInt().coerceIn(1, heightLimitPx))
    }

    fun window(activity: Activity): AdSizePx {
        val content = activity.findViewById<View>(android.R.id.content)
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        // The content view reports 0 before layout. Width then falls back to the visible frame and
        // then to the display, and height uses the same chain.
        val width = content?.width?.takeIf { it > 0 } ?: frame.width().takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val height = content?.height?.takeIf { it > 0 } ?: frame.height().takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
        return AdSizePx(width.coerceAtLeast(1), height.coerceAtLeast(1))
    }
}
