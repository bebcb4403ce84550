/*
 * Renders a quiz reward's coin amount aligned to the right, with an optional badge above it and an
 * optional unit label after it. Every visual choice comes from the QuizReward fields. The badge
 * depends on showMaximumBadge and displayMode, the font size depends on the length of amountText
 * and on showUnit, and the unit wording depends on displayIsEstimate.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.data.model.QuizReward

@Composable
fun PreviewCoinAmount(
    reward: QuizReward,
    color: Color,
    showUnit: Boolean = false
) {
    Column(
        modifier = Modifier.testTag("preview-coin-amount"),
        horizontalAlignment = Alignment.End
    ) {
        // Both conditions must hold, so a reward flagged for the badge but with any displayMode
        // other than "weighted_range" shows no badge.
        if (reward.showMaximumBadge && reward.displayMode == "weighted_range") {
            // The bottom-start corner is rounded far less than the other three, giving the badge a
            // sharper corner on the side facing down toward the amount.
            Surface(
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .testTag("preview-maximum-badge"),
                shape = RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp, bottomEnd = 7.dp, bottomStart = 2.dp),
                color = Color(0xFFFFE7A2),
                contentColor = Color(0xFFA24623),
                border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFFFF2CC))
            ) {
                Text(
                    text = "可落最高",
                    modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
        Row(verticalAlignment = Alignment.Bottom) {
            // Amounts longer than six characters shrink. "1234567" gets 22sp on its own, or 18sp
            // when the unit label shares the row. "12345" stays at 32sp either way.
            Text(
                text = reward.amountText,
                color = color,
                fontSize = if (reward.amountText.length > 6) if (showUnit) 18.sp else 22.sp else 32.sp,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1
            )
            // Because the row aligns to the bottom, the 5dp bottom padding lifts the small label
            // above the large amount's lower edge.
            if (showUnit) Text(
                if (reward.displayIsEstimate) "预估金币" else "金币",
                color = color,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 4.dp, bottom = 5.dp)
            )
        }
    }
}
