/*
 * Hosts one ad creative view in a fixed slot. The creative is measured at its own size, then
 * scaled uniformly to fit the slot and centered in it. setCreative adds the only child and an
 * optional rendered size. updateCreativeSize can change that size later and requests a new layout.
 * onLayout applies the scale and, the first time visible content is found, posts onContentReady
 * once.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.roundToInt

internal class BannerContentLayout(
    context: Context,
    private val slot: AdSizePx,
    private val fallbackCreativeSize: AdSizePx = slot,
    private val onContentReady: () -> Unit = {},
) : ViewGroup(context) {
    // When null, onMeasure falls back to fallbackCreativeSize.
    private var creativeSize: AdSizePx? = null
    private var lastReportedSize: AdSizePx? = null
    // Latch that keeps onContentReady from being posted more than once per instance.
    private var contentReady = false

    fun setCreative(view: View, renderedSize: AdSizePx? = null) {
        // Only one creative is allowed, so a second call throws IllegalArgumentException.
        require(childCount == 0)
        creativeSize = renderedSize
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun updateCreativeSize(size: AdSizePx) {
        // Non-positive sizes and repeats of the current size are ignored, which avoids extra
        // layout passes.
        if (size.width > 0 && size.height > 0 && creativeSize != size) {
            creativeSize = size
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Coerced to at least 1 so that the scale division in onLayout stays finite.
        val availableWidth = resolveSize(slot.width, widthMeasureSpec).coerceAtLeast(1)
        val availableHeight = resolveSize(slot.height, heightMeasureSpec).coerceAtLeast(1)
        if (childCount > 0) {
            val child = getChildAt(0)
            val creative = creativeSize ?: fallbackCreativeSize
            // The first pass uses an unbounded height so the content can report its natural
            // height.
            child.measure(
                MeasureSpec.makeMeasureSpec(creative.width.coerceAtLeast(1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            )
            // Uses the largest of three heights so tall content is not cut off, e.g. measured 250,
            // declared 250 and deepest descendant 280 gives 280.
            val creativeHeight = maxOf(child.measuredHeight, creative.height, descendantHeight(child))
                .coerceAtLeast(1)
            child.measure(
                MeasureSpec.makeMeasureSpec(creative.width.coerceAtLeast(1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(creativeHeight, MeasureSpec.EXACTLY),
            )
        }
        setMeasuredDimension(availableWidth, availableHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 0) return
        val child = getChildAt(0)
        val childWidth = child.measuredWidth.coerceAtLeast(1)
        val childHeight = child.measuredHeight.coerceAtLeast(1)
        // Fits the whole child inside the layout, e.g. a 320x50 slot with a 640x100 child gives
        // 0.5. The pivot at 0,0 makes the scaled image start at childLeft and childTop.
        val scale = minOf(width.toFloat() / childWidth, height.toFloat() / childHeight)
        child.pivotX = 0f
        child.pivotY = 0f
        child.scaleX = scale
        child.scaleY = scale
        val scaledWidth = childWidth * scale
        val scaledHeight = childHeight * scale
        val childLeft = ((width - scaledWidth) / 2f).roundToInt()
        val childTop = ((height - scaledHeight) / 2f).roundToInt()
        child.layout(
            childLeft,
            childTop,
            childLeft + childWidth,
            childTop + childHeight,
        )
        val renderedSize = AdSizePx(childWidth, childHeight)
        if (!contentReady && hasContent(child)) {
            contentReady = true
            // Posted so the callback runs after this layout pass, and skipped if the view was
            // detached in the meantime.
            post {
                if (isAttachedToWindow) onContentReady()
            }
        }
    }

    // Recursively finds the lowest visible bottom edge, including margins and padding, for groups
    // whose measured height undercounts their content.
    private fun descendantHeight(view: View): Int {
        if (view !is ViewGroup) return view.measuredHeight
        var bottom = 0
        for (index in 0 until view.childCount) {
            val child = view.getChildAt(index)
            if (child.visibility == GONE) continue
            val margin = child.layoutParams as? ViewGroup.MarginLayoutParams
            val top = maxOf(child.top, view.paddingTop + (margin?.topMargin ?: 0))
            val height = maxOf(child.measuredHeight, descendantHeight(child))
            bottom = maxOf(bottom, top + height + (margin?.bottomMargin ?: 0))
        }
        return maxOf(view.measuredHeight, bottom + view.paddingBottom)
    }

    private fun hasContent(view: View): Boolean {
        if (view.visibility == GONE || view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            return false
        }
        return when (view) {
            is WebView -> true
            is TextView -> view.text.isNotEmpty()
            is ImageView -> view.drawable != null
            is ViewGroup -> (0 until view.childCount).any { index ->
                hasContent(view.getChildAt(index))
            }
            else -> true
        }
    }
}
