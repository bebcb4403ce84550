/*
 * Renders the two modal cards for buying and cancelling a clean-card order. Both build on one
 * private frame composable that supplies the dialog window, width limits and white rounded
 * surface. The purchase dialog shows the package price and validity. The cancel dialog shows
 * today's cancellation count for an existing order. Both read an optional availability snapshot to
 * decide warnings and whether actions are enabled. Neither dialog changes any state itself; every
 * button only invokes a callback supplied by the caller, who decides what happens and when the
 * dialog disappears.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evbetor.ugnix.R

/**
 * Accent colour for prices, check icons and the filled primary buttons in both dialogs.
 */
private val CardTeal = Color(0xFF247872)
/**
 * Passed as the frame's contentColor, so it becomes the default colour of any Text that sets no
 * colour of its own.
 */
private val CardInk = Color(0xFF213F43)
/**
 * Internal rather than private so code elsewhere in the module can reuse this secondary-text grey.
 */
internal val CardMuted = Color(0xFF657678)

/**
 * Disables the platform default dialog width so the Surface's own modifiers set the size. Padding
 * comes before widthIn, so the 24dp margin sits outside the 380dp cap: on a 360dp-wide screen the
 * card is 312dp wide, while on wide screens it stops at 380dp. The content lambda runs inside a
 * Column, so callers' children stack vertically. onDismiss fires for the Dialog's dismiss
 * requests, such as back press or an outside tap.
 */
@Composable
private fun CleanCardDialogFrame(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 24.dp)
                .widthIn(max = 380.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(28.dp),
            color = Color.White,
            contentColor = CardInk
        ) {
            Column {
                content()
            }
        }
    }
}

/**
 * The active flag only switches wording, between renewal and first activation; the pay action is
 * the same either way. A null availability is treated as permission to order: no warning is shown
 * and the pay button stays enabled.
 */
@Composable
fun CleanCardPurchaseDialog(
    pack: CleanCardPackage,
    active: Boolean,
    availability: CleanCardOrderAvailability?,
    onDismiss: () -> Unit,
    onPay: () -> Unit
) {
    CleanCardDialogFrame(onDismiss = onDismiss) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color(0xFFE4F4EC), Color(0xFFF4FAF7))))
                .padding(top = 16.dp, bottom = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // Decorative artwork with a null content description, so accessibility services skip
            // it.
            Image(
                painter = painterResource(R.drawable.clean_card_dialog),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 192.dp, height = 132.dp)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(18.dp))
            Text(
                text = if (active) "续费清爽卡" else "开启清爽时光",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            Text("${pack.name} · ${pack.durationDays}天清爽体验", color = CardMuted, fontSize = 14.sp)
            Spacer(Modifier.height(14.dp))
            Text(cardMoney(pack.amountFen), color = CardTeal, fontSize = 36.sp, fontWeight = FontWeight.Bold)
            Text("一次付费 · 不自动续费", color = CardMuted, fontSize = 12.sp)
            Spacer(Modifier.height(18.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF1F7F4), RoundedCornerShape(16.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The listed benefits are fixed strings and do not depend on the package.
                listOf("免开屏、插屏广告", "免 Banner、信息流等非奖励广告").forEach { benefit ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = CardTeal
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(benefit, fontSize = 13.sp)
                    }
                }
                // Clarifies that reward videos are outside the ad-free benefit, so the list above
                // must not be read as removing all ads.
                Text("红包、金币等奖励的激励视频仍需观看。", color = CardMuted, fontSize = 12.sp)
            }
            Spacer(Modifier.height(14.dp))
            // For active cards the text says the days are added after the current expiry;
            // otherwise it says the period starts after confirmation.
            Text(
                text = if (active) {
                    "支付成功后，在现有有效期后累加${pack.durationDays}天。"
                } else {
                    "支付成功并确认后，开始计算${pack.durationDays}天有效期。"
                },
                color = CardMuted,
                fontSize = 12.sp
            )
            // Comparing with false keeps a null availability from showing the warning, since the
            // safe call then yields null, not false. It also smart-casts availability to non-null,
            // so the message can be read without another safe call.
            if (availability?.canCreate == false) {
                Spacer(Modifier.height(8.dp))
                Text(availability.message, color = Color(0xFFB65F36), fontSize = 13.sp)
            }
            Spacer(Modifier.height(20.dp))
            // The pay button is enabled unless canCreate is explicitly false, so it stays enabled
            // when availability is null or canCreate is true. This matches the warning condition
            // above.
            Button(
                onClick = onPay,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                enabled = availability?.canCreate != false,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CardTeal)
            ) { Text("立即支付 ${cardMoney(pack.amountFen)}") }
            // Declining calls the same onDismiss as closing the dialog, so callers cannot tell the
            // two apart.
            TextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onDismiss
            ) { Text("暂不开启") }
            Text("使用微信支付", color = CardMuted, fontSize = 11.sp)
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * The filled "continue" button only dismisses and leaves the order in place. Only the outlined
 * button reports a cancellation through onCancel.
 */
@Composable
fun CleanCardCancelDialog(
    order: CleanCardOrder,
    availability: CleanCardOrderAvailability?,
    onDismiss: () -> Unit,
    onCancel: () -> Unit
) {
    // Without availability data, the dialog assumes no cancellations today and a daily limit of 3.
    val used = availability?.cancelledToday ?: 0
    val limit = availability?.dailyCancelLimit ?: 3
    CleanCardDialogFrame(onDismiss = onDismiss) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF0F7F3))
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.clean_card_dialog),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 92.dp, height = 76.dp)
            )
            Spacer(Modifier.width(12.dp))
            Column(horizontalAlignment = Alignment.Start) {
                Text("取消这笔订单？", fontWeight = FontWeight.Bold, fontSize = 21.sp)
                Spacer(Modifier.height(5.dp))
                Text("清爽体验，随时再来", color = CardMuted, fontSize = 12.sp)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(order.packageName, fontWeight = FontWeight.SemiBold)
                Text(cardMoney(order.amountFen), color = CardTeal, fontWeight = FontWeight.Bold)
            }
            // True when this cancellation would reach the limit. For example, used 2 and limit 3
            // gives 3 >= 3, so the card turns orange and warns that ordering is blocked for the
            // rest of the day.
            val lastAvailableCancel = used + 1 >= limit
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = if (lastAvailableCancel) Color(0xFFFFF2E8) else Color(0xFFF3F7F5),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("今日已取消 $used / $limit 次", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // In the normal branch the remaining count is limit minus used minus one. For
                // example, used 0 and limit 3 shows 2 cancellations left after this one.
                Text(
                    if (lastAvailableCancel) "本次取消后，今天将无法再下单。明天北京时间0点恢复购买。"
                    else "本次成功取消后，今天还可取消 ${(limit - used - 1).coerceAtLeast(0)} 次。",
                    color = if (lastAvailableCancel) Color(0xFFB65F36) else CardMuted,
                    fontSize = 13.sp
                )
            }
            // Tells the user that the payment result is checked first, and only successfully
            // cancelled unpaid orders count toward the limit.
            Text(
                "将先核对微信付款结果。已付款的订单会确认清爽卡权益，只有成功取消的未支付订单才计入次数。",
                color = CardMuted,
                fontSize = 12.sp
            )
            // Although styled as the primary action, this button only calls onDismiss.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CardTeal)
            ) { Text("继续购买") }
            // The dialog does not close itself here; after onCancel runs, hiding it depends on the
            // caller's state.
            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 46.dp),
                shape = RoundedCornerShape(14.dp)
            ) { Text("确认取消") }
        }
    }
}
