/*
 * Row-scoped slot content that places a back arrow icon followed by the fixed 返回 label.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val CouponMallBackButtonContent = @Composable { it: RowScope ->
    Icon(Icons.Rounded.ArrowBack, contentDescription = null)
    // The icon has a null content description, so this text is the only label the content carries.
    Text(text = "返回")
}
