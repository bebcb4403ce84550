/*
 * Shows a modal dialog explaining that claiming coins requires submitting name, WeChat ID, phone
 * number and identity document details, and offers to go fill them in or to back out. The caller
 * controls whether the dialog is shown, and the dialog only reports the user's choice through
 * onContinue or onClose.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PersonalRewardGuide(
    onContinue: () -> Unit,
    onClose: () -> Unit,
    firstReward: Boolean = false
) {
    val shape = RoundedCornerShape(24.dp)
    // Tapping outside or pressing back calls onClose, the same callback as the dismiss button, so
    // both exits lead to the same handling.
    AlertDialog(
        onDismissRequest = onClose,
        shape = shape,
        title = {
            Text(
                text = "领金币需要填写人员信息",
                fontWeight = FontWeight.ExtraBold,
                color = Ink,
                fontSize = 18.sp
            )
        },
        text = {
            Text(
                text = "为了防止重复领取和恶意刷取，完成审核前领金币需要提交姓名、微信号、手机号和个人证件信息。",
                color = Ink,
                lineHeight = 22.sp
            )
        },
        confirmButton = {
            TextButton(onClick = onContinue, modifier = Modifier.testTag("personal-reward-guide-continue")) {
                // Only the continue button has a test tag, so UI tests can find and press it
                // directly.
                Text("去填写", fontWeight = FontWeight.ExtraBold, color = Brand)
            }
        },
        dismissButton = {
            TextButton(onClick = onClose) { Text("先看看", color = Faint) }
        }
    )
}
