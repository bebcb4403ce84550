/*
 * Draws the green headline card of the level page: a small label, the current level's icon
 * followed by its name, and a line with the total and valid invite counts. All values are read
 * straight from UserPromotionBenefits.
 */
package com.evbetor.ugnix.ui.screens.promotion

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
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.ui.components.TreasureStyle

/** The user's level and the invites behind it. */
@Composable
internal fun CurrentLevelCard(benefits: UserPromotionBenefits) {
    Surface(shape = RoundedCornerShape(18.dp), color = TreasureStyle.green, contentColor = Color.White) {
        Column(Modifier.fillMaxWidth().padding(18.dp)) {
            Text("当前等级", fontSize = 13.sp, color = TreasureStyle.gold)
            // The icon comes from the currentLevel object, but the name comes from the separate
            // currentLevelName field, so the two are joined with a space as they stand.
            Text("${benefits.currentLevel.icon} ${benefits.currentLevelName}", fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(
                "邀请 ${benefits.totalInvites} 人 · 有效 ${benefits.validInvites} 人",
                Modifier.padding(top = 6.dp),
                fontSize = 12.sp,
                color = Color(0xFFD9E8DF),
            )
        }
    }
}
