/*
 * Renders the clean card page's top card as one gradient row, with two lines of text on the left
 * and a fixed illustration on the right. Both texts read the shared active flag; the status is
 * only consulted for its expiry, which cardDate turns into Beijing time.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.R

/** The page's top card: whether the card is on, and until when. */
@Composable
internal fun CleanCardHeaderItem(active: State<Boolean>, status: State<CleanCardStatus?>) {
    // The background is applied before the padding, so the gradient fills the whole rounded card
    // and only the content is inset by 20dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(Color(0xFF247872), Color(0xFF3FA38F))), RoundedCornerShape(20.dp))
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the texts whatever width the 12dp spacer and the 72dp image leave, so a
        // long line wraps instead of pushing the image out.
        Column(Modifier.weight(1f)) {
            Text(if (active.value) "清爽卡生效中" else "清爽卡未开启", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The date needs three things: the status has arrived, it carries expiresAt, and the
            // card counts as active. A status that still lists an expiry after the card has lapsed
            // shows the sign-up line instead. An expiry that cardDate cannot read shows as the
            // server sent it.
            Text(
                text = status.value?.expiresAt?.takeIf { active.value }?.let { "有效期至 ${cardDate(it)}" }
                    ?: "开启后享受免开屏、插屏等广告的清爽体验",
                color = Color(0xFFE4F4EC),
                fontSize = 13.sp,
            )
        }
        Spacer(Modifier.width(12.dp))
        // The image has no content description because the title already says whether the card is
        // on.
        Image(painterResource(R.drawable.clean_card_dialog), contentDescription = null, modifier = Modifier.size(72.dp))
    }
}
