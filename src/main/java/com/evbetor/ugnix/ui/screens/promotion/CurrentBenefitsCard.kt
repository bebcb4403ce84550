/*
 * Draws a white bordered card with a title, then one bulleted line per benefit string in list
 * order, or a single muted placeholder when the list is empty.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** The current level's benefits, one line each as the server words them. */
@Composable
internal fun CurrentBenefitsCard(benefits: List<String>) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White, border = BorderStroke(1.dp, TreasureStyle.border)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("当前权益", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
            // This placeholder and the forEach below never both draw. An empty list yields only
            // this line, and a non-empty list never shows it.
            if (benefits.isEmpty()) Text("暂无权益", Modifier.padding(top = 6.dp), fontSize = 13.sp, color = TreasureStyle.muted)
            // Each string is shown as given after a leading dot. Duplicates appear twice, and an
            // empty string still draws a bare bullet.
            benefits.forEach { Text("· $it", Modifier.padding(top = 6.dp), fontSize = 13.sp, color = TreasureStyle.ink) }
        }
    }
}
