/*
 * Inflates a native feed layout and fills it from a TTFeedAd's title, description, button text,
 * source, icon, creative media and compliance details, then hands the finished view to the SDK for
 * interaction tracking. The media area is sized to 16:9 of the content width. If the ad supplies
 * its own view, that view fills the media frame; otherwise up to three images fill an image panel.
 * SDK show and click callbacks reach the caller's observe callback as "show" and "click". The
 * platform logo is bound at build time and again after the ad is shown.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.evbetor.ugnix.R
import kotlin.ranges.coerceAtLeast

/**
 * Builds a native feed ad view from the public creative fields of a [TTFeedAd].
 */
internal object CsjNativeFeedView {
    /**
     * Returns a detached root; when drawHeightPx is given, the root carries fixed width and height
     * layout params, otherwise the caller sets its params.
     */
    fun create(
        activity: Activity,
        ad: TTFeedAd,
        widthPx: Int,
        drawHeightPx: Int? = null,
        observe: (String) -> Unit = {},
    ): View {
        val root = activity.layoutInflater.inflate(R.layout.csj_native_feed, null) as ViewGroup
        val title: TextView = root.findViewById(R.id.csj_title)!!
        val description: TextView = root.findViewById(R.id.csj_description)!!
        val action: Button = root.findViewById(R.id.csj_action)!!
        title.text = ad.title
        description.text = ad.description
        // Falls back to a fixed label when the ad has no button text.
        action.text = ad.buttonText ?: "查看详情"
        root.findViewById<TextView>(R.id.csj_source)!!.text = ad.source
        root.findViewById<ImageView>(R.id.csj_icon)!!.let { image ->
            image.load(ad.icon?.imageUrl)
        }
        bindLogo(root, ad)
        val media: FrameLayout = root.findViewById(R.id.csj_media)!!
        val imagePanel: ViewGroup = root.findViewById(R.id.csj_images)!!
        // Width minus horizontal padding, times 9/16 in integer maths: for a width of 1080 with 24
        // px padding on each side, 1032 * 9 / 16 = 580. Both coerceAtLeast calls stop a zero or
        // negative width from giving a zero height.
        val mediaHeight = ((widthPx - root.paddingLeft - root.paddingRight).coerceAtLeast(1) * 9 / 16)
            .coerceAtLeast(1)
        media.layoutParams.height = mediaHeight
        imagePanel.layoutParams.height = mediaHeight
        if (drawHeightPx != null) {
            // Fixed-height mode: limit the text lines and let the media area take the remaining height.
            root.layoutParams = ViewGroup.LayoutParams(widthPx, drawHeightPx)
            title.maxLines = 1
            description.maxLines = 2
            val params = media.layoutParams as LinearLayout.LayoutParams
            // Height 0 with weight 1 makes the media frame take whatever height the surrounding
            // LinearLayout has left after the text rows; the image panel keeps the 16:9 height.
            params.height = 0
            params.weight = 1f
            media.layoutParams = params
        }

        val video = ad.adView
        if (video != null) {
            (video.parent as? ViewGroup)?.removeView(video)
            media.addView(video, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ))
            imagePanel.visibility = View.GONE
        } else {
            media.visibility = View.GONE
            // With no image list, the video cover is used; if that is null too, the list is empty
            // and all three image slots are hidden.
            val images = ad.imageList.orEmpty().ifEmpty { listOfNotNull(ad.videoCoverImage) }
            listOf(R.id.csj_image1, R.id.csj_image2, R.id.csj_image3).forEachIndexed { index, id ->
                root.findViewById<ImageView>(id)!!.apply {
                    // Slots past the number of available images are hidden, so two images show two
                    // slots.
                    visibility = if (index < images.size) View.VISIBLE else View.GONE
                    load(images.getOrNull(index)?.imageUrl)
                }
            }
        }

        root.findViewById<TextView>(R.id.csj_compliance)!!.let { compliance ->
            val info = ad.complianceInfo
            // The compliance block is hidden entirely when the ad carries no compliance info.
            if (info == null) compliance.visibility = View.GONE else {
                val text = SpannableStringBuilder(
                    "${info.appName.orEmpty()} ${info.appVersion.orEmpty()}\n${info.developerName.orEmpty()}\n",
                )
                fun link(label: String, url: String?) {
                    // Blank URLs and schemes other than http and https add no label at all.
                    if (url.isNullOrBlank()) return
                    val uri = Uri.parse(url)
                    if (uri.scheme !in listOf("https", "http")) return
                    val start = text.length
                    text.append(label).append("  ")
                    // The span covers only the label, not the two trailing spaces.
                    text.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Any failure to open the URI, such as no app handling it, is
                            // swallowed so a tap cannot crash the screen.
                            runCatching {
                                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        }
                    }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                link("隐私政策", info.privacyUrl)
                link("权限说明", info.permissionUrl)
                link("功能介绍", info.functionDescUrl)
                // Individual permissions are listed inline only when there is no permission link
                // to show them instead.
                if (info.permissionUrl.isNullOrBlank()) info.permissionsMap?.forEach { (key, value) ->
                    text.append("\n$key：$value")
                }
                compliance.text = text
                // Required for the URI tap spans above.
                compliance.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        ad.setActivityForDownloadApp(activity)
        // Title, description and both media containers go in one view list and the action button
        // in the other. Both click callbacks report as "click".
        ad.registerViewForInteraction(
            root,
            null,
            listOf(title, description, media, imagePanel),
            listOf(action),
            null,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, type: TTNativeAd?) = observe("click")
                override fun onAdCreativeClick(view: View?, type: TTNativeAd?) = observe("click")
                override fun onAdShow(type: TTNativeAd?) {
                    observe("show")
                    // The logo is re-bound on a later frame, and only while the root is still
                    // attached.
                    root.post {
                        // Refresh the platform logo once shown, if the view is still attached.
                        if (root.isAttachedToWindow) bindLogo(root, ad)
                    }
                }
            },
        )
        return root
    }

    /**
     * Pangle takes priority: if the shown ecpm names "pangle", the bundled mark is used even when
     * the SDK also supplies a bitmap. SDK lookups are wrapped so that a throwing getter counts as
     * no logo. A recycled bitmap is ignored because it cannot be drawn.
     */
    private fun bindLogo(root: ViewGroup, ad: TTFeedAd) {
        val logo = root.findViewById<ImageView>(R.id.csj_logo) ?: return
        val platform = runCatching { ad.mediationManager?.showEcpm?.sdkName }.getOrNull()
        val sdkLogo = runCatching { ad.adLogo }.getOrNull()?.takeIf { !it.isRecycled }
        // Use the fixed Pangle mark when Pangle served the ad, otherwise the SDK-provided logo.
        when {
            platform == "pangle" -> {
                logo.setImageResource(R.drawable.ic_pangle_ad_logo)
                logo.contentDescription = "穿山甲广告标识"
                logo.visibility = View.VISIBLE
            }
            sdkLogo != null -> {
                logo.setImageBitmap(sdkLogo)
                logo.contentDescription = "广告平台标识"
                logo.visibility = View.VISIBLE
            }
            else -> {
                // No logo available: clear any previous one and hide the view.
                logo.setImageDrawable(null)
                logo.visibility = View.GONE
            }
        }
    }
}
