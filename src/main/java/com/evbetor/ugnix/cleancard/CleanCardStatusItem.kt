package com.evbetor.ugnix.cleancard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp

/** Stands in for the packages while the status is unknown or purchasing is switched off. */
@Composable
internal fun CleanCardStatusItem(status: State<CleanCardStatus?>) {
    Text(
        text = if (status.value == null) "正在获取清爽卡信息..." else "清爽卡暂停购买，请稍后再来",
        color = CardMuted,
        fontSize = 14.sp,
    )
}
