/*
 * Keeps two composable lambdas as fixed object values, so each caller passes the same instance as
 * slot content instead of building a new lambda.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.evbetor.ugnix.ads.AdType
import com.evbetor.ugnix.ui.components.ResponsiveAdSlot

/**
 * 抽离自 EngagementScreens.kt 的 @Composable lambda 资源（slot 占位）。
 */
internal object `ComposableSingletons$EngagementScreensKt` {

    /**
     * Works only in a slot whose content runs in RowScope; it shows the reload label with the
     * slot's default styling.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "重新加载")
    }

    /**
     * A full-width banner ad slot; its test tag lets UI tests find it.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        ResponsiveAdSlot(
          type = AdType.BANNER,
          modifier = Modifier.fillMaxWidth().testTag("checkin-inline-banner"),
        )
    }
}
