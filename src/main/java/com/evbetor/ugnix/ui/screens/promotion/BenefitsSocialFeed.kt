/*
 * Draws a fixed heading and a fixed paragraph about how levels are earned. It takes no parameters
 * and reads no state, so it looks the same for every user.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** Closes the level list with where invites come from: sharing to WeChat Moments and groups. */
@Composable
internal fun BenefitsSocialFeed() {
    Column(Modifier.padding(horizontal = 4.dp, vertical = 8.dp)) {
        Text("如何升级", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
        // A lineHeight of 18sp on 12sp text spaces out the wrapped lines of this long paragraph.
        Text(
            "把邀请海报分享到朋友圈或微信群，好友注册并成为有效用户后计入有效邀请，等级越高返利越多。",
            Modifier.padding(top = 6.dp),
            fontSize = 12.sp,
            lineHeight = 18.sp,
            color = TreasureStyle.muted,
        )
    }
}
