/*
 * Shows one message by id in a scrollable column under a top bar with a back button. On entry, and
 * again whenever id changes, it asks the view model to load that message and cancels the matching
 * notification. The body is drawn from the view model's loading, message and error values. A retry
 * button reloads the same id.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evbetor.ugnix.notifications.MessageNotifications
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageDetailScreen(
    id: String,
    onBack: () -> Unit,
    viewModel: MessageDetailViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Keyed on id, so a new id restarts the effect and loads again, while recomposing with the
    // same id does not reload.
    LaunchedEffect(id) {
        viewModel.load(id)
        // The notification is cancelled under the message id, so opening the screen clears the
        // notification for this message.
        MessageNotifications.cancel(context, id)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("消息详情") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回"
                        )
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The three blocks below are checked separately, so the spinner, the message and the
            // error can appear at the same time.
            if (viewModel.loading) {
                CircularProgressIndicator()
            }
            viewModel.message?.let { message ->
                Text(
                    text = message.title,
                    style = MaterialTheme.typography.headlineSmall,
                )
                // createdAt is passed to Date(long) as milliseconds since the epoch and shown in
                // the device's default time zone, e.g. 0 gives 1970-01-01 00:00 on a UTC device.
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(Date(message.createdAt))
                Text(
                    text = date,
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = message.content,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            viewModel.error?.let { error ->
                Text(text = error)
                // Retry calls load directly with the same id and does not rerun the
                // LaunchedEffect, so the notification is not cancelled again.
                Button(onClick = { viewModel.load(id) }) { Text("重试") }
            }
        }
    }
}
