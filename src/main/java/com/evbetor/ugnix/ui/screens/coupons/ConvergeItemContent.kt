/*
 * Draws a fixed-height coupon card inside a lazy list item, with a steps line, a gradient primary
 * button that claims the given activity, and a footnote. The button's label and enabled state come
 * from activity, busyId and loading. The look parameter supplies the normal label text.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.data.model.CouponActivity

/**
 * busyId is compared with the activity id for the label, but any non-null busyId disables the
 * button, not only one that matches.
 */
@Composable
private fun LazyItemScope.ConvergeItemContent(
    activity: CouponActivity?,
    busyId: String?,
    onClaim: (String) -> Unit,
    loading: Boolean,
    look: ConvergeLook,
) {
    // White rounded frame around a tinted inner card holding the steps, the primary button and a note.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .height(190.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(10.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(Color(0xFFFFF0F1))
            .padding(horizontal = 12.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "先领券 → 再下单 → 享优惠",
            color = Color(0xFFE63A30),
            fontSize = 16.sp,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        // The button is clickable only when an activity exists and busyId is null. Because enabled
        // requires a non-null activity, the non-null assertion in the handler holds whenever the
        // handler runs.
        Box(
            Modifier
                .width(234.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Brush.horizontalGradient(listOf(Color(0xFFFF1837), Color(0xFFFF8130))))
                .clickable(enabled = activity != null && busyId == null) { onClaim(activity!!.id) }
                .testTag("coupon-converge-primary"),
            contentAlignment = Alignment.Center,
        ) {
            // The font size follows the length of look.action even while a status label is shown.
            // For example, a 9-character action gives 14.sp, and 8 or fewer characters give 16.sp.
            Text(
                when {
                    activity == null && loading -> "正在加载活动"
                    activity == null -> "暂无可领活动"
                    busyId == activity.id -> "正在打开"
                    else -> look.action
                },
                color = Color.White,
                fontSize = if (look.action.length > 8) 14.sp else 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
        }
        // The footnote points to other activities when none is available for this card.
        Text(
            if (activity == null) "可在下方选择其他活动" else "优惠以活动页面展示为准",
            color = Color(0xFF9A7471),
            fontSize = 10.sp,
        )
    }
}
