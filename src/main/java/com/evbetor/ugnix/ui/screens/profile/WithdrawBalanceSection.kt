package com.evbetor.ugnix.ui.screens.profile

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

/**
 * The coin balance and what it is worth at the server's rate; the yuan line is left out while the
 * rate is unknown (a null [rmbBalance]).
 */
@Composable
internal fun withdrawBalanceSection(coinBalance: Int, exchangeRate: Int, rmbBalance: Double?) {
    Surface(shape = RoundedCornerShape(18.dp), color = TreasureStyle.green, contentColor = Color.White) {
        Column(Modifier.fillMaxWidth().padding(18.dp)) {
            Text("当前金币", fontSize = 13.sp, color = TreasureStyle.gold)
            Text("$coinBalance", fontSize = 30.sp, fontWeight = FontWeight.Bold)
            rmbBalance?.let {
                Text("约 ¥${"%.2f".format(it)}（${exchangeRate}金币 = 1元）", fontSize = 12.sp, color = Color(0xFFD9E8DF))
            }
        }
    }
}
