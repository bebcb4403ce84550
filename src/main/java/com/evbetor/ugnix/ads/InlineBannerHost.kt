/*
 * Holds one banner view at a fixed width and reserves the AdDimensions banner height until that
 * view measures itself. This keeps the layout from collapsing while the ad loads. A view can be
 * attached only while the host is empty. After the ad content changes, refreshBannerSize makes
 * both the child and the host measure again.
 */
package com.evbetor.ugnix.ads

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class InlineBannerHost(context: Context, widthPx: Int) : FrameLayout(context) {
    private val loadingHeight = AdDimensions.banner(widthPx).height
    init {
        // A zero or negative width throws IllegalArgumentException.
        require(widthPx > 0)
        layoutParams = ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    fun attachBanner(view: View) {
        check(childCount == 0)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val child = getChildAt(0) ?: return
        // Reserve the banner height while the ad view has not measured itself yet
        if (child.visibility != GONE && child.measuredHeight <= 0) {
            // resolveSize limits the reserved height to an AT_MOST parent bound and takes an
            // EXACTLY parent height as given.
            val height = resolveSize(loadingHeight, heightMeasureSpec)
            child.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
            )
            setMeasuredDimension(measuredWidth, height)
        }
    }
    fun refreshBannerSize() { getChildAt(0)?.requestLayout(); requestLayout() }
}
