/*
 * Holds two composable lambdas in a singleton object, each rendering one fixed Text label.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The confirm lambda takes a RowScope receiver, so it only fits slots that supply one, while the
 * cancel lambda takes none.
 */
object `ComposableSingletons$WithdrawalConfirmationDialogKt` {
    // Cancel button label
    internal var cancelButtonLabel: @Composable () -> Unit = {
        Text("取消")
    }

    // Confirm button label
    internal var confirmButtonLabel: @Composable RowScope.() -> Unit = {
        Text("确认提交")
    }

}
