/*
 * Supplies a fixed composable lambda that shows a Chinese notice on how the login screen reads the
 * clipboard once to find invite codes.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ClipboardInviteCodeNoticeText {
    val content: @Composable () -> Unit

    init {
        // Styled like the SDK notices: grey 0xFF555555, 15sp text and 25sp line height.
        content = {
            Text(
                text = "为接收好友邀请，登录页会在获得焦点后读取一次剪贴板中的邀请码或官方邀请链接。带“寻宝猫邀请码”标记或由邀请链接带入的有效邀请码会在登录后自动绑定邀请人；普通数字需要您确认使用，也可修改或删除。只保存识别到的邀请码，不上传其他剪贴板内容。",
                color = Color(0xFF555555),
                fontSize = 15.sp,
                lineHeight = 25.sp
            )
        }
    }
}
