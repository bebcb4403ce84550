/*
 * Shows a heading and the server's withdrawal tips as muted body text in a padded column, or emits
 * nothing at all when there are no tips.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.TreasureStyle

/** The server's withdrawal notice; nothing while it is blank. */
@Composable
internal fun WithdrawTipsSection(withdrawTips: String) {
    // isBlank also catches tips made only of whitespace, so a string of spaces draws no heading
    // either.
    if (withdrawTips.isBlank()) return
    Column(Modifier.padding(horizontal = 4.dp)) {
        Text("提现说明", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = TreasureStyle.ink)
        Text(withdrawTips, Modifier.padding(top = 6.dp), fontSize = 12.sp, lineHeight = 18.sp, color = TreasureStyle.muted)
    }
}
