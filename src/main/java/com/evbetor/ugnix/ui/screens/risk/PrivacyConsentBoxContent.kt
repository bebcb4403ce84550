/*
 * Draws the privacy-consent card inside a BoxWithConstraints, as a class that is itself the
 * composable content lambda. The constructor collects colours, the accept and decline callbacks,
 * the link callbacks and a UriHandler. invoke passes all of them unchanged to
 * PrivacyConsentContent, which becomes the Surface's content. The box's constraints are read only
 * to cap the card's height.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp

/**
 * An instance can be passed directly as BoxWithConstraints content, since it implements that
 * receiver lambda type.
 */
internal class PrivacyConsentBoxContent(
    private val ink: Color,
    private val onAccept: () -> Unit,
    private val orange: Color,
    private val onDecline: () -> Unit,
    private val muted: Color,
    private val onPrivacy: () -> Unit,
    private val onTerms: () -> Unit,
    private val onAdPrivacy: () -> Unit,
    private val onDataNexusPrivacy: () -> Unit,
    private val onOceanEnginePrivacy: () -> Unit,
    private val onUmengPrivacy: () -> Unit,
    private val onSolarEnginePrivacy: () -> Unit,
    private val uriHandler: UriHandler,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    /**
     * The receiver of the function type arrives as invoke's first argument, so the scope is an
     * explicit parameter.
     */
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // widthIn before fillMaxWidth caps the card at 390dp but lets it fill narrower boxes, so a
        // 360dp-wide box yields a 360dp card.
        Surface(
            modifier = Modifier
                .widthIn(max = 390.dp)
                .fillMaxWidth()
                .heightIn(max = scope.maxHeight),
            shape = RoundedCornerShape(28.dp),
            color = Color(0xFFFFFCF7),
            contentColor = ink,
            content =
                PrivacyConsentContent(
                    ink = ink,
                    onAccept = onAccept,
                    orange = orange,
                    onDecline = onDecline,
                    muted = muted,
                    onPrivacy = onPrivacy,
                    onTerms = onTerms,
                    onAdPrivacy = onAdPrivacy,
                    onDataNexusPrivacy = onDataNexusPrivacy,
                    onOceanEnginePrivacy = onOceanEnginePrivacy,
                    onUmengPrivacy = onUmengPrivacy,
                    onSolarEnginePrivacy = onSolarEnginePrivacy,
                    uriHandler = uriHandler,
                ),
        )
    }
}
