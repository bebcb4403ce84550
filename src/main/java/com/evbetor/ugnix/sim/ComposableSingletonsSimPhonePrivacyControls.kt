package com.evbetor.ugnix.sim

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$SimPhonePrivacyControlsKt` {
    // Cached label content of the refresh button; it captures no state.
    internal var `lambda-1`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            /* key = */ 776873321,
            /* tracked = */ false,
            /* block = */ @Composable fun RowScope.() {
                // The label is a fixed string. So one lambda instance with a fixed key is reused,
                // and tracked is false.
                Text(
                    text = "\u5237\u65b0\u8d44\u6599\u72b6\u6001",
                )
            },
        ) as @Composable RowScope.() -> Unit
}
