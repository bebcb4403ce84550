/*
 * Draws the body of one order card as a column: package name with formatted amount, state text,
 * order number and creation date. While the order is pending, it adds a row of three buttons. Two
 * hand the order to CleanCardViewModel through OrderActionOne and OrderActionTwo. The third only
 * stores the order in closing, leaving cancellation to whatever observes that state. All three
 * buttons are disabled while busy is true.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CleanCardOrderContent(
    private val order: CleanCardOrder,
    private val viewModel: CleanCardViewModel,
    private val busy: State<Boolean>,
    private val closing: MutableState<CleanCardOrder?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        scope: ColumnScope
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The amount is held in fen and formatted by cardMoney, and two spaces separate it
            // from the name.
            Text(
                text = order.packageName + "  " + cardMoney(order.amountFen),
                fontWeight = FontWeight.SemiBold
            )
            // Only the exact state string "SUCCESS" gets the non-gray colour, and orderState
            // supplies the displayed label.
            Text(
                text = orderState(order.state),
                color = if (order.state == "SUCCESS") Color(4280580210L) else Color.Gray
            )
            Text(
                text = "\u8ba2\u5355\u53f7\uff1a" + order.orderNo,
                color = Color.Gray,
                fontSize = 11.sp
            )
            // Whatever type cardDate returns is shown through toString.
            Text(
                text = cardDate(order.createdAt).toString(),
                color = Color.Gray,
                fontSize = 12.sp
            )
            // Actions are only offered while the order is still pending
            if (order.pending) {
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    // Reading busy.value here subscribes this composable to it, so the buttons
                    // enable again as soon as busy turns false.
                    TextButton(
                        onClick = OrderActionOne(viewModel, order),
                        enabled = !busy.value,
                        content = CleanCardScreenSingletons.continuePaymentLabel
                    )
                    TextButton(
                        onClick = OrderActionTwo(viewModel, order),
                        enabled = !busy.value,
                        content = CleanCardScreenSingletons.queryResultLabel
                    )
                    TextButton(
                        onClick = { closing.value = order },
                        enabled = !busy.value,
                        content = CleanCardScreenSingletons.cancelOrderLabel
                    )
                }
            }
        }
    }
}
