package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The withdraw screen's capture-free contents (title, back icon, records label), kept once as the
 * Compose compiler keeps them; the back button and the records action name them by these numbers.
 */
@Suppress("ObjectPropertyName", "ClassName")
internal object `ComposableSingletons$WithdrawScreenKt` {
    val `lambda-1`: @Composable () -> Unit = { Text("金币提现") }

    val `lambda-2`: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }

    val `lambda-3`: @Composable RowScope.() -> Unit = { Text("提现记录") }
}
