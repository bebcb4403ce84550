/*
 * Renders one invited user as a bordered row: the avatar, then the nickname over a line with the
 * join date and validity status, then the reward amount at the right edge. All values come from
 * the single InviteRecord argument, and the row keeps no state of its own.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.InviteRecord
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.UserAvatar
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.util.ChinaTime

/** One invited user: when they joined, whether they count as valid, and what they brought in. */
@Composable
internal fun SubordinateItem(record: InviteRecord) {
    // The test tag is built from userId, so rows can be told apart in UI tests only while no two
    // records in the list share a userId.
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, TreasureStyle.border),
        modifier = Modifier.testTag("subordinate-${record.userId}"),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            UserAvatar(record.avatar, Modifier.size(36.dp).clip(CircleShape))
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives this column the width left after the 36dp avatar, the 10dp spacer
            // and the reward text, so the amount keeps its natural width and a long nickname gets
            // the narrower space.
            Column(Modifier.weight(1f)) {
                Text(record.nickname, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
                // invitedAt is turned into a string and passed to ChinaTime.format with a
                // date-only pattern. The status reads 有效用户 (valid user) when isValid is true,
                // otherwise 未生效 (not yet in effect).
                Text(
                    "${ChinaTime.format(record.invitedAt.toString(), "yyyy-MM-dd")} 加入 · ${if (record.isValid) "有效用户" else "未生效"}",
                    fontSize = 11.sp,
                    color = TreasureStyle.muted,
                )
            }
            // totalReward goes through withdrawalMoney, and the ¥ sign is put in front of whatever
            // it returns.
            Text("¥${withdrawalMoney(record.totalReward)}", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = TreasureStyle.green)
        }
    }
}
