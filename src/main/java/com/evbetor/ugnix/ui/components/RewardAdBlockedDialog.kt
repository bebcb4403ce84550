/*
 * Shows a modal notice while the shared RewardAdAccessState flag is true; both the dismiss request
 * and the button call RewardAdAccessState.dismiss.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.evbetor.ugnix.ads.RewardAdAccessState

@Composable
fun RewardAdBlockedDialogHost() {
    // Collecting the flow as state recomposes this host, so the dialog appears or vanishes as soon
    // as the shared flag changes.
    val showNotice by RewardAdAccessState.showNotice.collectAsState()
    if (showNotice) {
        AlertDialog(
            onDismissRequest = RewardAdAccessState::dismiss,
            confirmButton = {
                Button(onClick = RewardAdAccessState::dismiss) {
                    Text("\u6211\u77e5\u9053\u4e86")
                }
            },
            text = {
                Text("\u8bf7\u5148\u4e3e\u62a5\u5e76\u8fdb\u884c\u6e05\u7406\uff0c\u518d\u8fdb\u5165\u5e94\u7528\u89c2\u770b\u5e7f\u544a")
            }
        )
    }
}
