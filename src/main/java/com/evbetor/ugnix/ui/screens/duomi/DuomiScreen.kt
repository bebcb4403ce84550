/*
 * Opens a third-party ad list from a Compose screen once the view model supplies a launch config,
 * then leaves the screen. While the screen is shown, interstitial ads are blocked under a private
 * token, the model is loaded on entry, and the model is cleared on disposal. The launch runs only
 * while the lifecycle is resumed. Any failure other than cancellation is reported through
 * launchFailed. The status view shows a spinner while loading or while a config waits to launch,
 * and otherwise shows the error with a retry button.
 */
package com.evbetor.ugnix.ui.screens.duomi

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.withResumed
import com.duoyou.task.openapi.DyAdApi
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.data.model.DuomiLaunch
import java.util.concurrent.CancellationException

/**
 * Walks the ContextWrapper chain until it reaches an Activity. It returns null if the chain ends
 * at a null or non-wrapper context; for example, a theme wrapper around an Activity resolves on
 * the second step.
 */
private fun activity(context: Context?): Activity? {
    var current = context
    while (current != null) {
        if (current is Activity) return current
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}

fun openDuomiSdk(activity: Activity, config: DuomiLaunch, oaid: String) {
    // If consent is missing, the config is unusable or the activity is finishing, check throws
    // IllegalStateException, which DuomiScreen catches and reports as a launch failure.
    check(AdConsent.accepted(activity) && config.usable() && !activity.isFinishing)
    val api = DyAdApi.getDyAdApi()
    // The SDK is given the application context rather than the activity. The final flag is true
    // only when oaid is blank; a non-blank oaid is passed separately through putOAID below.
    api.init(
        activity.applicationContext,
        config.mediaId,
        config.appSecret,
        config.channel,
        oaid.isBlank(),
    )
    api.setDebug(false)
    if (oaid.isNotBlank()) api.putOAID(activity.applicationContext, oaid)
    api.setUserId(config.userId)
    api.setTitle(config.pageTitle)
    // The user ID and title are set before the jump.
    api.jumpAdList(activity, config.userId, config.advertType)
}

@Composable
fun DuomiScreen(
    onExit: () -> Unit,
    model: DuomiViewModel = hiltViewModel(),
) {
    val activity = activity(LocalContext.current)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val currentExit by rememberUpdatedState(onExit)
    // Token identifying this screen while it suppresses interstitial ads.
    val ownership = remember { Any() }
    // Keyed on model, so blocking and loading run once per model instance. onDispose undoes both
    // using the same token.
    DisposableEffect(model) {
        AdDisplayCoordinator.blockInterstitial(ownership, true)
        model.load()
        onDispose {
            model.clear()
            AdDisplayCoordinator.blockInterstitial(ownership, false)
        }
    }
    val config = model.config
    // Re-runs whenever config changes; a null config means there is nothing to launch yet.
    LaunchedEffect(config) {
        if (config == null) return@LaunchedEffect
        try {
            // withResumed suspends until the lifecycle is resumed, so the SDK never opens over a
            // paused screen. currentExit always calls the latest onExit.
            lifecycle.withResumed {
                check(activity != null && model.sessionValid())
                openDuomiSdk(activity, config, model.oaid)
                currentExit()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            model.launchFailed()
        } catch (_: LinkageError) {
            model.launchFailed()
        }
    }
    DuomiStatus(
        loading = model.loading || config != null,
        error = model.error,
        retry = model::load,
        onExit = onExit,
    )
}

@Composable
fun DuomiStatus(
    loading: Boolean,
    error: String,
    retry: () -> Unit,
    onExit: () -> Unit,
) {
    // The back gesture and the top button both call onExit.
    BackHandler(onBack = onExit)
    Column(Modifier.fillMaxSize().testTag("duomi-screen").padding(20.dp), Arrangement.Top, Alignment.Start) {
        TextButton(onClick = onExit) { Text("返回") }
        Box(Modifier.weight(1f).fillMaxWidth(), Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("游戏试玩2", style = MaterialTheme.typography.titleLarge)
                if (loading) {
                    CircularProgressIndicator()
                    Text("正在打开游戏试玩2…")
                } else {
                    // A blank error falls back to the default message.
                    Text(error.ifBlank { "游戏试玩2暂未开放，请稍后再来" })
                    Button(retry) { Text("重试") }
                }
            }
        }
    }
}
