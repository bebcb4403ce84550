/*
 * Shows an update button that gets an update config (passed in, or fetched through the suspend
 * loader), downloads the package with AppUpdateDownloader while tracking percent progress, and
 * then hands the file to the system installer. On Android O and later, if the app may not install
 * packages, it opens this app's unknown-sources settings screen. When the user comes back, the
 * result launcher tries the install again from the saved file path. Compose state for the busy
 * flag, progress and error drives the button's icon and text, the progress bar and the error row.
 * openInstaller wraps the install call and reports failure through an error setter.
 */
package com.evbetor.ugnix.ui.screens.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.AppUpdateConfig
import com.evbetor.ugnix.data.update.AppUpdateDownloader
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Composable
fun OnlineUpdateAction(
    config: AppUpdateConfig? = null,
    loadConfig: (suspend () -> AppUpdateConfig)? = null,
    label: String = "立即更新",
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onRefreshConfig: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The downloader is built with the application context and is created again only when the
    // composition's context changes.
    val downloader = remember(context) { AppUpdateDownloader(context.applicationContext) }
    val scope = rememberCoroutineScope()
    // The busy flag, progress and error use plain remember, so they reset on recreation; only the
    // pending path below is saveable.
    var isUpdating by remember { mutableStateOf(false) }
    var progress by remember { mutableStateOf<Int?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // rememberSaveable keeps the downloaded file path across recreation, so the install can resume
    // after the settings screen. Nothing here clears it once set, so the button keeps offering to
    // continue the install.
    var pendingFilePath by rememberSaveable { mutableStateOf<String?>(null) }
    // Back from the "install unknown apps" settings screen: resume the pending install if allowed now
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code is ignored; the current permission state alone decides whether to show
        // the error again or open the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !context.packageManager.canRequestPackageInstalls()
        ) {
            error = "请允许本应用安装更新，然后返回重试"
        } else {
            // If there is no pending path, or the file is no longer a regular file, nothing
            // happens and no error is shown.
            pendingFilePath?.let { path ->
                File(path).takeIf { it.isFile }?.let { openInstaller(context, { error = it }, it) }
            }
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Button(
            onClick = {
                isUpdating = true
                scope.launch {
                    error = null
                    progress = null
                    try {
                        // A passed-in config takes priority over the loader. If both are null, the
                        // exception is caught below and its message becomes the error text.
                        val resolvedConfig = config ?: loadConfig?.invoke()
                            ?: throw IllegalStateException("暂时无法获取更新配置，请稍后重试")
                        // Until the first callback, progress stays null, so the bar is
                        // indeterminate and the label has no percent.
                        val apk = downloader.download(resolvedConfig) { progress = it }
                        pendingFilePath = apk.absolutePath
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            !context.packageManager.canRequestPackageInstalls()
                        ) {
                            // This prompt stays visible until the return callback either replaces
                            // it or clears it through openInstaller.
                            error = "请允许本应用安装更新，返回后会打开安装界面"
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                                data = Uri.parse("package:${context.packageName}")
                            }
                            // launch does not wait for the user, so the finally block resets the
                            // busy flag right after this call.
                            permissionLauncher.launch(intent)
                        } else {
                            openInstaller(context, { error = it }, apk)
                        }
                    } catch (cancelled: CancellationException) {
                        throw cancelled
                    } catch (exception: Exception) {
                        // The fallback message is used only when the exception carries no message.
                        error = exception.message ?: "更新失败，请检查网络后重试"
                    } finally {
                        isUpdating = false
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            enabled = enabled && !isUpdating,
            shape = RoundedCornerShape(8.dp)
        ) {
            if (isUpdating) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    imageVector = if (pendingFilePath != null) Icons.Default.SystemUpdate else Icons.Default.Download,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = when {
                    isUpdating -> {
                        // For example, progress 42 gives the downloading text followed by " 42%",
                        // while null adds no suffix.
                        progress?.let { " $it%" }.orEmpty().let { "下载中$it" }
                    }
                    pendingFilePath != null -> "继续安装"
                    else -> label
                },
                fontSize = 16.sp,
                letterSpacing = 0.sp
            )
        }
        if (isUpdating) {
            // A known progress of 42 becomes 0.42f for a determinate bar; otherwise the bar is
            // indeterminate.
            progress?.let { currentProgress ->
                LinearProgressIndicator(
                    progress = { currentProgress / 100f },
                    modifier = Modifier.fillMaxWidth()
                )
            } ?: LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            // The refresh button appears only while an error is shown and the caller supplies a
            // callback; it clears the error before calling refresh.
            onRefreshConfig?.let { refresh ->
                TextButton(
                    onClick = {
                        error = null
                        refresh()
                    },
                    enabled = enabled
                ) {
                    Text("重新获取配置")
                }
            }
        }
    }
}

/**
 * A successful install call clears any earlier message, such as the permission prompt. Any
 * exception is replaced by a fixed message about install permission.
 */
private fun openInstaller(context: Context, setError: (String?) -> Unit, file: File) {
    try {
        AppUpdateDownloader.install(context, file)
        setError(null)
    } catch (e: Exception) {
        setError("无法启动系统安装界面，请检查手机安装权限")
    }
}
