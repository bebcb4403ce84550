/*
 * Collects incomeRecords from InviteViewModel and draws each record as a white card, in the order
 * the flow gives them. Each card shows the description and a source line on the left and the
 * amount on the right. An empty list shows a single placeholder line instead.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.ui.components.withdrawalMoney
import com.evbetor.ugnix.util.ChinaTime

/** The income the invited friends brought, newest first, as the income records tab. */
@Composable
fun IncomeRecordsContent(viewModel: InviteViewModel) {
    // The Column is not lazy, so every record is composed in one pass.
    val records by viewModel.incomeRecords.collectAsState()
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The placeholder and the loop are not exclusive, but an empty list gives the loop nothing
        // to draw.
        if (records.isEmpty()) Text("暂无收益记录", fontSize = 13.sp, color = Color(0xFF999999))
        records.forEach { record ->
            Surface(shape = RoundedCornerShape(12.dp), color = Color.White) {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // The weighted column takes the free width, so the amount stays at the
                        // row's end.
                        Text(record.description, fontSize = 14.sp, color = Color(0xFF333333))
                        // listOfNotNull drops a null fromUser or a null formatted time, so a
                        // record without a source shows only its time, with no separator.
                        // createdAt is turned into a string and formatted by ChinaTime as
                        // yyyy-MM-dd HH:mm.
                        Text(
                            listOfNotNull(record.fromUser, ChinaTime.format(record.createdAt.toString(), "yyyy-MM-dd HH:mm")).joinToString(" · "),
                            fontSize = 11.sp,
                            color = Color(0xFF999999),
                        )
                    }
                    // The amount always shows with a plus sign in front of the withdrawalMoney
                    // figure.
                    Text("+¥${withdrawalMoney(record.amount)}", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color(0xFFFF6B35))
                }
            }
        }
    }
}
