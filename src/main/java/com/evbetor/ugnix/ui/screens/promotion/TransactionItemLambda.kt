/*
 * Lays out one transaction row: a tinted circular direction icon, a text column with the title, an
 * optional remark and the creation time, and an amount on the right. The icon comes from
 * TransactionIconLambda with the same delta and tint. The amount's width is derived from the
 * enclosing box's constraints.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.UnifiedTransaction
import com.evbetor.ugnix.util.ChinaTime
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import kotlin.ranges.coerceIn

private class TransactionItemLambda(
    private val tint: Color,
    private val delta: Long,
    private val transaction: UnifiedTransaction,
    private val title: String,
    private val remark: String?,
    private val isDuomi: Boolean,
) : Lambda(3), Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(
        innerBoxWithConstraintsScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        val scope = innerBoxWithConstraintsScope
        // 40% of the available width, clamped to 96–148dp. A 300dp box gives 120dp. A 200dp box
        // gives 80dp, which is raised to 96dp. A 400dp box gives 160dp, which is lowered to 148dp.
        val amountWidth = (scope.maxWidth * 0.40f).coerceIn(96.dp, 148.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 7.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Surface(
                shape = CircleShape,
                color = tint.copy(alpha = 0.10f),
            ) {
                TransactionIconLambda(delta, tint).invoke(composer, 0)
            }
            Spacer(Modifier.width(10.dp))
            // Weight 1f gives this column whatever width remains after the icon, the spacers and
            // the amount, so long text wraps or ellipsizes instead of pushing the amount aside.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    color = LedgerInk,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // A null remark drops both the 3dp spacer and the text, so the time sits 5dp under
                // the title.
                if (remark != null) {
                    Spacer(Modifier.height(3.dp))
                    // Remarks on isDuomi rows are never truncated. Other rows cap the remark at
                    // two lines with an ellipsis.
                    Text(
                        text = remark,
                        color = LedgerMuted,
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isDuomi) Int.MAX_VALUE else 2,
                    )
                }
                Spacer(Modifier.height(5.dp))
                // Only the hour and minute of createdAt are shown.
                Text(ChinaTime.format(transaction.createdAt, "HH:mm"), color = LedgerMuted, fontSize = 11.sp)
            }
            Spacer(Modifier.width(8.dp))
            // transactionAmount receives both the delta and the transaction source. The result is
            // drawn in the row tint at the clamped amountWidth.
            LedgerAmountText(
                amount = transactionAmount(delta, transaction.source),
                color = tint,
                modifier = Modifier.width(amountWidth),
            )
        }
    }
}
