/*
 * Builds the scrollable body of a legal document screen by acting as a function over LazyListScope
 * that the caller hands to a lazy list. Items are added in a fixed order: the document header, one
 * item per paragraph, and then, for privacy policies only, the SDK notices that the document text
 * does not already mention, followed by one closing item of explanatory sections. The document
 * content is read only to decide which notices to skip, and the UriHandler is passed to the link
 * button and to the notices that need it.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.LegalDocument

/** LazyList 正文与 SDK 附录，由 [LegalDocumentScreen] 委托调用。 */
class LegalDocumentLazyContent(
    private val paragraphs: List<String>,
    private val type: String,
    private val document: LegalDocument,
    private val uriHandler: UriHandler
) : (LazyListScope) -> Unit {

    /**
     * Runs on every composition of the lazy list content, so the item list is rebuilt from the
     * constructor values each time.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { LegalDocumentHeader(document) }

        // Items are created by count and looked up by index with no keys, so they are identified
        // by position; an empty paragraph list adds no items.
        scope.items(
            count = paragraphs.size
        ) { index ->
            val paragraph = paragraphs[index]
            // Each paragraph gets its own SelectionContainer, so a text selection cannot span two
            // paragraphs.
            SelectionContainer { ParagraphText(paragraph) }
        }

        // Only the exact type string "privacy-policy" gets the appendix; any other type ends after
        // the paragraphs.
        if (type == "privacy-policy") {
            // Each check is an exact, case-sensitive substring match against the whole document
            // content, including the full-width parentheses, so a heading worded even slightly
            // differently still adds the notice.
            if (!document.content.contains("广点通转化 SDK（DataNexus）")) {
                scope.item { DataNexusSdkNotice() }
            }
            if (!document.content.contains("巨量引擎转化 SDK（AppConvert）")) {
                scope.item { AppConvertSdkNotice() }
            }
            if (!document.content.contains("友盟移动统计 SDK（U-App）")) {
                scope.item { UAppSdkNotice() }
            }
            if (!document.content.contains("热力引擎 SDK（SolarEngine）")) {
                // Only this notice and the AdMateSdkNotice below receive the UriHandler.
                scope.item { SolarEngineSdkNotice(uriHandler) }
            }
            if (!document.content.contains("Taku 聚合广告 SDK")) {
                scope.item { TakuSdkNotice() }
            }
            if (!document.content.contains("ToBid 聚合广告 SDK")) {
                scope.item { ToBidSdkNotice() }
            }
            if (!document.content.contains("美数 AdMate 广告 SDK")) {
                scope.item { AdMateSdkNotice(uriHandler) }
            }

            // All closing sections sit in one item, so they compose and scroll as a single unit,
            // and unlike the notices they are never skipped.
            scope.item {
                TextButton(
                    onClick = { openPersonalizedAdsLink(uriHandler) }
                ) { PersonalizedAdsButtonLabel() }

                Text(
                    text = "个性化广告推荐说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Each section follows the same spacing: 8dp between its title and its text, and
                // 18dp before the next title.
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    PersonalizedAdsDetails()
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "本机广告素材缓存说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    CachedMaterialDetails()
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "广告安装信息及任务状态说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    InstallInfoDetails()
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "设备特殊授权说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    SpecialAuthDetails()
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "附近设备授权说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    NearbyDeviceAuthDetails()
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "邀请码识别说明",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))

                SelectionContainer {
                    // This is the last section, so no spacer follows it.
                    InviteCodeDetails()
                }
            }
        }
    }
}
