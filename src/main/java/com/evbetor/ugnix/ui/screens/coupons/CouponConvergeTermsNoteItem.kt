package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 列表底部的优惠说明文字。
 */
internal val CouponConvergeTermsNoteItem = @Composable { it: LazyItemScope ->
    Text(
        text = "优惠及使用条件以活动页面展示为准",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        color = Color(0xFF4B5653),
        fontSize = 10.sp
    )
}
