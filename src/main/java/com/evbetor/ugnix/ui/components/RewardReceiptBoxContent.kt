/*
 * Builds the receipt card as an extension on the enclosing BoxWithConstraintsScope, so it can size
 * itself from that box's maxWidth and maxHeight. Everything sits in one scrolling column: image,
 * heading, amount, the caller's ad slot, then the button. onClose is wired only to the button.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.R

/**
 * The receipt card inside [RewardReceiptContent]: what was credited, the ad below it, then the
 * button that closes the dialog. The card is at most 340dp wide and never taller than the padded
 * window, scrolling instead, so the close button stays reachable beside a tall ad.
 */
@Composable
internal fun BoxWithConstraintsScope.RewardReceiptBoxContent(
    onClose: () -> Unit,
    receipt: RewardReceipt,
    adContent: @Composable () -> Unit,
) {
    // With a 360dp-wide box the card is 340dp, and with a 300dp box it is 300dp. If the box allows
    // 600dp of height and the content needs 800dp, the card stops at 600dp.
    Surface(
        modifier = Modifier
            .width(minOf(maxWidth, 340.dp))
            .heightIn(max = maxHeight)
            .testTag("reward-receipt"),
        shape = RoundedCornerShape(24.dp),
        color = Color(0xFFFFFBF3),
        border = BorderStroke(1.dp, Color(0xFFFFE1B8)),
    ) {
        // The scroll comes before the padding, so the 20dp inset scrolls with the content. The
        // height limit on the Surface gives the scroll a bounded height to work in.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Decorative; the amount below carries the meaning.
            Image(
                painter = painterResource(R.drawable.reward_receipt),
                contentDescription = null,
                modifier = Modifier.size(96.dp),
            )
            Text("恭喜获得", color = Color(0xFF8A3025), fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // Bottom alignment puts the 13sp unit at the foot of the 32sp amount. The unit's 5dp
            // bottom padding then lifts it toward the amount's text line.
            Row(verticalAlignment = Alignment.Bottom) {
                // The amount arrives already formatted in the receipt. The test tag lets UI tests
                // find the credited value.
                Text(
                    text = receipt.amountText,
                    modifier = Modifier.testTag("reward-receipt-amount"),
                    color = Color(0xFFDA5335),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = receipt.unitText,
                    modifier = Modifier.padding(start = 4.dp, bottom = 5.dp),
                    color = Color(0xFF916753),
                    fontSize = 13.sp,
                )
            }
            // The ad sits inside the scrolling column. A tall ad therefore makes the card scroll
            // instead of pushing the button out of the window.
            adContent()
            // The button fills the column, which is the card minus 40dp of horizontal padding, so
            // a 340dp card gives a 300dp button.
            Button(
                onClick = onClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("reward-receipt-close"),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDA5335), contentColor = Color.White),
            ) {
                Text("开心收下", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            }
        }
    }
}
