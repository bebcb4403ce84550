/*
 * Shows the user's superior as a card and lets the user see that superior's contact in a dialog.
 * One remembered Boolean drives the dialog. showContactDialogOn turns it on from the 联系TA button,
 * and showContactDialogOff turns it off from both the dismiss request and the 关闭 button. The 复制
 * button hands the Context and the superior to copyContactAction.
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.SuperiorInfo
import com.evbetor.ugnix.ui.components.TreasureStyle
import com.evbetor.ugnix.ui.components.UserAvatar

/** The user's superior; when the superior left a contact, a dialog shows it and copies it. */
@Composable
internal fun SuperiorInfoCard(superior: SuperiorInfo) {
    val context = LocalContext.current
    // This uses plain remember rather than rememberSaveable, so an open dialog comes back closed
    // after the activity is recreated.
    val showContactDialog = remember { mutableStateOf(false) }
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            UserAvatar(superior.avatar, Modifier.size(40.dp).clip(CircleShape))
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text("我的上级", fontSize = 12.sp, color = TreasureStyle.muted)
                Text(superior.nickname, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
            }
            // isNullOrBlank hides the contact button for a null, empty or whitespace-only contact.
            // That means the dialog can normally be opened only when there is something to show.
            if (!superior.contact.isNullOrBlank()) {
                // showContactDialogOn is called during composition and its result is used as the
                // click handler. It therefore runs again on every recomposition of this row.
                TextButton(onClick = showContactDialogOn(showContactDialog)) { Text("联系TA", color = TreasureStyle.green) }
            }
        }
    }
    // The dialog is composed after the Surface, and only while the flag is true. When the flag is
    // cleared, the dialog leaves composition and disappears.
    if (showContactDialog.value) {
        // orEmpty keeps the dialog text non-null even if contact changes to null while the dialog
        // is open.
        AlertDialog(
            onDismissRequest = showContactDialogOff(showContactDialog),
            title = { Text("上级联系方式") },
            text = { Text(superior.contact.orEmpty()) },
            confirmButton = { TextButton(onClick = copyContactAction(context, superior)) { Text("复制") } },
            dismissButton = { TextButton(onClick = showContactDialogOff(showContactDialog)) { Text("关闭") } },
        )
    }
}
