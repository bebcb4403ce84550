package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/**
 * Shown where WeChat receipt authorization is on: a user who bound WeChat before it existed is
 * asked once in WeChat to authorize receipts, before the first transfer.
 */
@Composable
internal fun ExistingWechatUserTipsSection() {
    Text(
        "已绑定微信的老用户，首次提现需在微信内完成收款授权，授权后小额提现自动到账。",
        Modifier.padding(horizontal = 4.dp),
        fontSize = 12.sp,
        lineHeight = 18.sp,
        color = TreasureStyle.muted,
    )
}
