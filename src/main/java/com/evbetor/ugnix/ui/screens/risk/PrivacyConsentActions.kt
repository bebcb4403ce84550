/*
 * Lays out the consent card from top to bottom: a fixed title, a scrollable middle, then the
 * accept button and the decline text button. The scrollable middle holds the intro sentence, links
 * to both documents and the PrivacyConsentContent body. Callers supply three colours and four
 * callbacks, and the only state kept here is the scroll position. The two buttons reuse the shared
 * label lambdas privacyConsentAcceptLabel and privacyConsentDeclineLabel.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Body of the consent card: the disclosure scrolls between a fixed title and fixed buttons, so the
 * agree and refuse choices stay on screen however long the disclosure grows.
 */
@Composable
fun PrivacyConsentActions(
    ink: Color,
    onDecline: () -> Unit,
    onAccept: () -> Unit,
    orange: Color,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
    muted: Color,
) {
    Column(Modifier.padding(vertical = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("用户协议与隐私政策", color = ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // weight(1f, fill = false) lets the middle section be as short as its content, but never
        // taller than the space left after the title and buttons. verticalScroll then scrolls
        // whatever does not fit. This cap only takes effect when the outer column itself gets a
        // bounded height from its caller.
        Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).padding(horizontal = 10.dp)) {
            // The intro asks the user to read and agree to both documents before use, and says
            // that refusing exits the app.
            Text(
                "感谢使用寻宝猫。请阅读并同意《用户协议》和《隐私政策》后开始使用，拒绝将退出应用。",
                Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                color = muted,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
            // Both documents open inline over this card; their back returns here.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // Each link only calls its callback, and what opens is up to the caller.
                TextButton(onClick = onTerms) { Text("《用户协议》", color = orange) }
                TextButton(onClick = onPrivacy) { Text("《隐私政策》", color = orange) }
            }
            PrivacyConsentContent(ink, muted)
        }
        // The accept button is filled orange with white content and is at least 48dp tall. The
        // decline choice below it is only a muted text button.
        Button(
            onClick = onAccept,
            modifier = Modifier.padding(horizontal = 24.dp).padding(top = 12.dp).fillMaxWidth().heightIn(min = 48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = orange, contentColor = Color.White),
            content = privacyConsentAcceptLabel,
        )
        // onDecline is passed straight through, and this composable does nothing else on refusal.
        TextButton(onClick = onDecline, colors = ButtonDefaults.textButtonColors(contentColor = muted), content = privacyConsentDeclineLabel)
    }
}
