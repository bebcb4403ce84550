/*
 * Runs the optional notification sync in a coroutine tied to composition.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.evbetor.ugnix.notifications.MessageNotificationSync

@Composable
internal fun AppNavGraphNotificationSync(notificationSync: MessageNotificationSync?) {
    // Unit key: starts once, cancelled on leaving composition; null skips it.
    LaunchedEffect(Unit) {
        notificationSync?.runWhileStarted()
    }
}
