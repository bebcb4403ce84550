/*
 * Renders the confirm button's label, showing a busy text while the shared isBinding flag is true.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RowScope.BindSuperiorConfirmLabel(isBinding: MutableState<Boolean>) {
    Text(if (isBinding.value) "绑定中…" else "确定")
}
