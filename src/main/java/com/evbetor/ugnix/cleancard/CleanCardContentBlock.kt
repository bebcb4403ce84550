package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One package card's content. Its button only asks for confirmation (sets [confirm]); the page
 * opens the purchase dialog from there, which also checks the order limits. It stays disabled while
 * a request runs, while an order is unpaid and when the server has the package switched off.
 */
internal fun CleanCardContentBlock(
    pack: CleanCardPackage,
    busy: State<Boolean>,
    orders: State<List<CleanCardOrder>>,
    availability: State<CleanCardOrderAvailability?>,
    confirm: MutableState<CleanCardPackage?>,
    active: State<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val pending = orders.value.any { it.pending }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(pack.name, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF213F43))
                Text("${pack.durationDays}天免广告", fontSize = 12.sp, color = CardMuted)
            }
            Text(cardMoney(pack.amountFen), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF247872))
        }
        when {
            pending -> Text("有未完成的订单，请先继续支付、查询或取消", fontSize = 12.sp, color = Color(0xFFB65F36))
            // The daily cancel limit has its own row in the list; the order interval is told here.
            availability.value?.reason == "ORDER_COOLDOWN" -> Text(availability.value!!.message, fontSize = 12.sp, color = Color(0xFFB65F36))
        }
        Button(
            onClick = { confirm.value = pack },
            enabled = !busy.value && !pending && pack.enabled,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF247872)),
        ) { Text(if (active.value) "续费" else "立即开通") }
    }
}
