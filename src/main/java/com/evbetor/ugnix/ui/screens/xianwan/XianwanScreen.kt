/*
 * Embeds a Xianwan SDK page fragment in a Compose screen. XianwanScreen refreshes its view model
 * once on entry and again on each resume. It shows either a status panel or the SDK page,
 * depending on whether a launch config is present. XianwanSdkPage finds the hosting
 * FragmentActivity, places a FragmentContainerView through AndroidView, and posts a populate
 * runnable when the container attaches or the lifecycle starts or resumes. That runnable
 * initialises the SDK and commits the fragment only when every precondition holds, and any failure
 * is reported through onError. Disposal removes the listeners, the observers and the fragment.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.xianwan.sdklibrary.helper.XWAdSdk
import com.xianwan.sdklibrary.page.XWPageFragment
import com.xianwan.sdklibrary.utils.Utils
import com.evbetor.ugnix.R
import com.evbetor.ugnix.ads.AdConsent
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.data.model.XianwanLaunch

/**
 * Tag given to the committed page fragment in the replace transaction.
 */
const val XIANWAN_FRAGMENT_TAG = "xianwan-bottom-page"

@Composable
fun XianwanScreen(onExit: () -> Unit, viewModel: XianwanViewModel = hiltViewModel()) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the view model and lifecycle, so swapping either removes the old observer and
    // clears the view model before re-registering.
    DisposableEffect(viewModel, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycle.addObserver(observer)
        // Refresh once right away as well as on every later resume.
        viewModel.refresh()
        onDispose {
            lifecycle.removeObserver(observer)
            // Clears view model state when the screen leaves composition, not merely when it
            // pauses.
            viewModel.clear()
        }
    }

    Box(Modifier.fillMaxSize().testTag("xianwan-screen"), contentAlignment = Alignment.TopStart) {
        val config = viewModel.config
        if (config != null) {
            // Recreate the page whenever the launch, OAID or page epoch changes.
            key(config, viewModel.oaid, viewModel.pageEpoch) {
                XianwanSdkPage(
                    config = config,
                    oaid = viewModel.oaid,
                    onExit = onExit,
                    onError = viewModel::pageFailed,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        } else {
            // Disabled, so during loading or error this handler never intercepts back and onExit
            // is not called here.
            BackHandler(enabled = false) { onExit() }
            // Retry passes true to refresh, unlike the lifecycle-driven refreshes above.
            XianwanStatus(viewModel.loading, viewModel.error, { viewModel.refresh(true) }, Modifier.fillMaxSize())
        }
    }
}

@Composable
fun XianwanStatus(loading: Boolean, error: String, retry: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            if (loading) {
                CircularProgressIndicator()
                Text("正在打开闲玩…")
            } else {
                // A blank error string falls back to the default message.
                Text(error.ifBlank { "闲玩暂未开放，请稍后再来" })
                Button(onClick = retry) { Text("重试") }
            }
        }
    }
}

/**
 * Unwraps ContextWrapper layers until a FragmentActivity is found. Returns null once a context
 * that is not a wrapper is reached, or when a base context is null.
 */
private fun fragmentActivity(context: Context): FragmentActivity? {
    var current = context
    while (current !is FragmentActivity) {
        current = (current as? ContextWrapper)?.baseContext ?: return null
    }
    return current
}

@Composable
fun XianwanSdkPage(
    config: XianwanLaunch,
    oaid: String,
    onExit: () -> Unit,
    onError: () -> Unit,
    modifier: Modifier = Modifier,
    pageFactory: (XWADPageConfig) -> XWPageFragment = XWPageFragment::newInstance,
) {
    val context = LocalContext.current
    val activity = fragmentActivity(context)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Holds the latest onError, so the long-lived effect and runnable below never call a stale
    // lambda.
    val errorCallback = rememberUpdatedState(onError)
    // Without a FragmentActivity there is nothing to host the page; report failure.
    if (activity == null) {
        LaunchedEffect(Unit) { errorCallback.value() }
        return
    }
    // One container per activity. The fixed id is what the fragment transaction targets, so it
    // must be in the attached view hierarchy.
    val container = remember(activity) {
        FragmentContainerView(activity).apply { id = R.id.xianwan_fragment_container }
    }
    var page by remember { mutableStateOf<XWPageFragment?>(null) }
    // Give the page the first chance to consume back; exit if it does not.
    BackHandler(enabled = true) {
        // A null page counts as not consuming back, so onExit runs.
        if (!(page?.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) ?: false)) {
            onExit()
        }
    }

    AndroidView(
        factory = { container },
        modifier = modifier.fillMaxSize(),
    )
    // Any key change disposes this effect, removing the old fragment, before a fresh populate
    // cycle starts.
    DisposableEffect(activity, container, config, oaid, lifecycle) {
        val manager = activity.supportFragmentManager
        // Set on dispose. This stops queued populate runs and makes sessionValid false afterwards.
        var disposed = false
        // Token captured at start. If the stored token later differs, sessionValid reports the
        // session as invalid.
        val sessionToken = TokenStore.get(context)
        val pageLifecycle = XianwanPageLifecycle(
            webView = { page?.view.xianwanWebView() },
            sessionValid = { !disposed && AdConsent.accepted(context) && sessionToken == TokenStore.get(context) },
            onRefresh = { XianwanDiagnostics.recordRefresh(context) },
        )
        // May be posted several times (initial, attach, ON_START, ON_RESUME); the page == null
        // check makes later runs no-ops. commitNow needs state not yet saved, and replace needs
        // the container attached.
        val populate = Runnable {
            if (!disposed && page == null && container.isAttachedToWindow &&
                !manager.isStateSaved && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                try {
                    // A failed check throws IllegalStateException, which the catch below turns
                    // into onError.
                    check(AdConsent.accepted(context) && config.usable())
                    Utils.init(context.applicationContext as Application)
                    XWAdSdk.showLOG(false)
                    XWAdSdk.init(config.appId, config.appSecret)
                    val pageConfig = xianwanPageConfig(config, oaid)
                    val fragment = pageFactory(pageConfig)
                    page = fragment
                    manager.beginTransaction()
                        .replace(container.id, fragment, XIANWAN_FRAGMENT_TAG)
                        .commitNow()
                    XianwanDiagnostics.recordLaunch(context, config, pageConfig.cnOAID, pageConfig.msaOAID)
                } catch (e: Exception) {
                    errorCallback.value()
                } catch (e: LinkageError) {
                    errorCallback.value()
                }
            }
        }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Posted rather than run inline so it executes after the attach pass finishes.
                container.post(populate)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Cancels a pending populate if the container detaches before it runs.
                container.removeCallbacks(populate)
            }
        }
        container.addOnAttachStateChangeListener(attachListener)
        val lifecycleListener = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_RESUME) container.post(populate)
        }
        lifecycle.addObserver(lifecycleListener)
        lifecycle.addObserver(pageLifecycle)
        // The attach listener does not fire for a container that is already attached, so one
        // populate is queued here.
        if (container.isAttachedToWindow) container.post(populate)
        onDispose {
            disposed = true
            container.removeCallbacks(populate)
            container.removeOnAttachStateChangeListener(attachListener)
            lifecycle.removeObserver(lifecycleListener)
            lifecycle.removeObserver(pageLifecycle)
            // Removal is skipped if the manager is destroyed or the fragment was never added.
            // State-loss commit is used because disposal can occur after state is saved.
            page?.takeIf { !manager.isDestroyed && it.isAdded }?.let {
                manager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            // Reset so the next effect run starts from an empty page and can populate again.
            page = null
        }
    }
}
