/*
 * Shows an in-app update prompt driven by a settings view model's update state.
 * AppUpdateDialogHost collects that state, shows any pending message as a toast and then consumes
 * it, and composes AppUpdateDialog only while an update is available. AppUpdateDialog wraps the
 * content in a custom-width dialog with a locally recolored Material theme, and blocks every
 * dismissal path when the update is forced. AppUpdateDialogContent stacks a scrollable body (app
 * header, current-to-latest version row, release notes) above a pinned action area. That area
 * holds the caller's updateAction slot and, for optional updates only, a dismiss button.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evbetor.ugnix.R
import com.evbetor.ugnix.data.model.AppUpdateConfig

/**
 * Accent used as the dialog theme's primary color and for the latest-version text.
 */
private val UpdateAccent = Color(0xFFE64B3E)
private val UpdateInk = Color(0xFF203C39)
/**
 * Internal rather than private, so other files in the module can use it.
 */
internal val UpdateMuted = Color(0xFF64716E)

@Composable
fun AppUpdateDialogHost(
    viewModel: SettingsViewModel,
    currentVersion: String,
) {
    val context = LocalContext.current
    val updateState by viewModel.updateState.collectAsStateWithLifecycle()
    // Keyed on the message text, so the effect restarts only when the value changes. An equal
    // message arriving with no change in between would not show a second toast.
    LaunchedEffect(updateState.message) {
        val message = updateState.message
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            // Runs after show(), so the view model is told once per effect run that the message
            // was displayed.
            viewModel.consumeMessage()
        }
    }
    // Placed after the LaunchedEffect so toasts still appear when there is no update. A null
    // availableUpdate ends composition here and no dialog is shown.
    val update = updateState.availableUpdate ?: return
    // The updateAction lambda reads updateState.checking, so the action is disabled while a check
    // runs. A refresh reruns checkForUpdate with the same currentVersion.
    AppUpdateDialog(
        config = update,
        currentVersion = currentVersion,
        onDismiss = viewModel::dismissUpdate,
        updateAction = {
            OnlineUpdateAction(
                config = update,
                enabled = !updateState.checking,
                onRefreshConfig = { viewModel.checkForUpdate(currentVersion) },
            )
        },
    )
}

@Composable
fun AppUpdateDialog(
    config: AppUpdateConfig,
    currentVersion: String,
    onDismiss: () -> Unit,
    updateAction: @Composable () -> Unit,
) {
    // Caps the dialog at 88% of screen height; for example, an 800dp-tall screen gives a 704dp
    // maximum.
    val dialogMaxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.88f
    // The forceUpdate guard here repeats the DialogProperties flags, so a forced update ignores
    // any dismiss request, not only back presses and outside taps.
    Dialog(
        onDismissRequest = {
            if (!config.forceUpdate) onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = !config.forceUpdate,
            dismissOnClickOutside = !config.forceUpdate,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Overrides the color scheme only inside the dialog, so Material components in
        // updateAction pick up the accent as primary without changing the app theme.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = UpdateAccent,
                onPrimary = Color.White,
                surface = Color.White,
                onSurface = UpdateInk,
                onSurfaceVariant = UpdateMuted,
            ),
        ) {
            // Padding comes before widthIn, so the 420dp cap applies inside the 24dp margins. On a
            // 360dp-wide window the surface fills 312dp, and on wide windows it stops at 420dp.
            Surface(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .widthIn(max = 420.dp)
                    .fillMaxWidth()
                    .heightIn(max = dialogMaxHeight)
                    .testTag("app-update-dialog"),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
            ) {
                AppUpdateDialogContent(
                    config = config,
                    currentVersion = currentVersion,
                    onDismiss = onDismiss,
                    updateAction = updateAction,
                )
            }
        }
    }
}

@Composable
fun AppUpdateDialogContent(
    config: AppUpdateConfig,
    currentVersion: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    updateAction: @Composable () -> Unit,
) {
    // The inner body uses weight(1f, fill = false), so short content takes only its natural
    // height. Once the heightIn cap is reached, the body shrinks and scrolls while the action area
    // keeps its space.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Scrollable body; the action area below stays pinned.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .testTag("app-update-content")
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Decorative icon, so it has no content description for accessibility services.
                Image(
                    painter = painterResource(R.drawable.evbetor_launcher_foreground),
                    contentDescription = null,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = "寻宝猫",
                        color = UpdateMuted,
                        fontSize = 13.sp,
                        letterSpacing = 0.sp,
                    )
                    // The headline wording switches on forceUpdate, matching whether the dismiss
                    // button is shown below.
                    Text(
                        text = if (config.forceUpdate) {
                            "请更新后继续使用"
                        } else {
                            "发现新版本"
                        },
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            heading()
                        },
                        color = UpdateInk,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        lineHeight = 29.sp,
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // ifBlank shows a placeholder when currentVersion is empty or only whitespace.
                VersionLabel(
                    label = "当前版本",
                    version = currentVersion.ifBlank { "未知" },
                    color = UpdateMuted,
                    modifier = Modifier.weight(1f),
                )
                // The auto-mirrored arrow flips in right-to-left layouts, so it still points from
                // the current version to the latest.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFFA3B0AD),
                )
                // The latest version is shown as given, with no blank fallback, unlike the current
                // version.
                VersionLabel(
                    label = "最新版本",
                    version = config.latestVersion,
                    color = UpdateAccent,
                    modifier = Modifier.weight(1f),
                )
            }

            HorizontalDivider(color = Color(0xFFEBEFED))

            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = "本期更新内容",
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        heading()
                    },
                    color = UpdateInk,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                )
                // Trims the notes first. Null, empty and whitespace-only notes all fall back to
                // the placeholder; for example, "  \n" trims to "", takeIf yields null, and the
                // Elvis branch is used.
                Text(
                    text = config.releaseNotes
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?: "暂无更新说明",
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("app-update-notes"),
                    color = UpdateMuted,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 24.sp,
                )
            }
        }

        // This divider sits outside the scrolling column, so it stays visible as the border of the
        // pinned action area.
        HorizontalDivider(color = Color(0xFFEBEFED))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The caller's action is drawn first, so it sits above the dismiss button.
            updateAction()
            // For forced updates this button is omitted. Together with the dialog flags, that
            // leaves no path in this code to onDismiss.
            if (!config.forceUpdate) {
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp),
                ) {
                    Text(
                        text = "暂不更新",
                        color = UpdateMuted,
                        fontSize = 15.sp,
                    )
                }
            }
        }
    }
}

/**
 * Stacks a small muted label over a larger version string in the given color. The modifier has no
 * default because both callers pass a weight to split the row evenly.
 */
@Composable
private fun VersionLabel(
    label: String,
    version: String,
    color: Color,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = label,
            color = UpdateMuted,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
        )
        Text(
            text = version,
            color = color,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 27.sp,
        )
    }
}
