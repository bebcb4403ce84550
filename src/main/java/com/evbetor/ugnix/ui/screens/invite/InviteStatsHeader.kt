/*
 * Renders the orange header from a nullable InviteStats. Until stats arrive it shows "--" and 0
 * invites, disables the share button, and hides the copy button and the superior row. Share and
 * bind taps go out through onShare and onBindSuperior, so the caller owns those dialogs. Only the
 * code copy is handled here, through InviteCodeCopyAction.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.InviteStats

/**
 * The user's invite code (copied on tap), the share button, and the superior: its name once bound,
 * otherwise the way to bind one by code.
 */
@Composable
fun InviteStatsHeader(stats: InviteStats?, onShare: () -> Unit, onBindSuperior: () -> Unit) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxWidth().background(Color(0xFFFF6B35)).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("我的邀请码", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stats?.inviteCode ?: "--", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            stats?.let {
                // The copy button exists only once stats is non-null, so the action always gets a
                // real code, never the "--" placeholder.
                TextButton(onClick = InviteCodeCopyAction(context, it.inviteCode)) { Text("复制", color = Color.White) }
            }
        }
        Text("已邀请 ${stats?.totalInvites ?: 0} 人", color = Color.White, fontSize = 13.sp)
        Button(
            onClick = onShare,
            enabled = stats != null,
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color(0xFFFF6B35)),
        ) { Text("邀请好友", fontWeight = FontWeight.Bold) }
        Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            val superior = stats?.superior
            // The branch depends on hasSuperior, not on superior itself: a bound superior that is
            // missing or has no nickname still shows "已绑定" and no bind button.
            if (stats?.hasSuperior == true) {
                Text(
                    "我的上级：${superior?.nickname ?: "已绑定"}",
                    Modifier.testTag("invite-superior"),
                    color = Color.White,
                    fontSize = 13.sp,
                )
            } else if (stats != null) {
                // The bind button shows only when stats are loaded and hasSuperior is not true;
                // with null stats neither branch runs, and the row stays empty.
                OutlinedButton(onClick = onBindSuperior, shape = RoundedCornerShape(16.dp)) { Text("绑定上级", color = Color.White) }
            }
        }
    }
}
