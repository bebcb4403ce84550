/*
 * Shows a startup waiting page, optionally with a splash ad, before revealing the app content.
 * `StartupAd` reads the view model's config and hands timing, cover and promotion settings to
 * `StartupAdContent`. `StartupAdContent` starts a `StartupAdSession` that drives the ad load
 * through the loader, and it swaps in the real content once `session.entryReady` turns true.
 * `StartupWaitingPage` draws the icon, name, cover, promotion button and countdown from whatever
 * state the session exposes. The session must be finished when the content leaves composition, and
 * both the effects and the coordinator flag do this.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.net.Uri
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ui.components.adActivity
import com.evbetor.ugnix.ui.screens.risk.LocalAppEntryVerified

@Composable
fun StartupAd(
    model: StartupAdViewModel = hiltViewModel(),
    content: @Composable () -> Unit,
) {
    // While the coordinator reports a clean card, the ad flow is bypassed entirely: any pending
    // load is cancelled, the session is finished and the content is shown directly, returning
    // before the config is read.
    val cleanCardActive by AdDisplayCoordinator.cleanCardActive.collectAsState()
    if (cleanCardActive) {
        LaunchedEffect(model) {
            model.cancel()
            model.session.finish()
        }
        content()
        return
    }
    val configuration = model.config
    val context = LocalContext.current

    // Without a config there is nothing to time or show, so a bare page is drawn with no cover, no
    // countdown and no progress controls.
    if (configuration == null) {
        StartupWaitingPage("", 0, "", null, null, showProgress = false)
    } else {
        // The config's seconds become milliseconds here; for example, a `durationSeconds` of 3
        // gives a `waitMillis` of 3000. `onPromotion` stays null unless the config carries a
        // promotion.
        StartupAdContent(
            loader = model,
            session = model.session,
            waitMillis = configuration.durationSeconds * 1_000L,
            coverImage = configuration.coverImage.orEmpty(),
            splashEnabled = configuration.shouldTrySplash,
            entryVerified = LocalAppEntryVerified.current,
            promotionLabel = configuration.jumpLabel,
            onPromotion = configuration.promotion?.let { { PromotionNavigator.open(context, it) } },
            content = content,
        )
    }
}

/**
 * Runs one startup session against the given loader and shows either the waiting page or the
 * content. The defaults (3.5 s timeout, 2 s wait) apply only when callers omit them, as
 * `StartupAd` passes its own `waitMillis`.
 */
@Composable
internal fun StartupAdContent(
    loader: StartupAdLoader,
    session: StartupAdSession = remember { StartupAdSession() },
    timeoutMillis: Long = 3_500L,
    waitMillis: Long = 2_000L,
    coverImage: String = "",
    splashEnabled: Boolean = true,
    entryVerified: Boolean = true,
    promotionLabel: String = "了解详情",
    onPromotion: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // This may be null when the context does not resolve to an activity, and the load below needs
    // one.
    val activity = LocalContext.current.adActivity()
    val scope = rememberCoroutineScope()

    // Finish the session once this content leaves the composition.
    DisposableEffect(session, loader, activity) {
        // Changing any key also disposes, so the old session is finished before the effect is set
        // up again.
        onDispose { session.finish() }
    }

    // Keyed on `entryVerified`, so the load begins only once entry is verified. Until then nothing
    // is started and the static page stays up.
    LaunchedEffect(session, loader, activity, entryVerified) {
        if (entryVerified && activity != null) {
            // The session owns timing and calls back into this lambda with its own loaded and
            // dismissed handlers, so the loader never talks to the UI directly.
            session.start(
                scope = scope,
                timeoutMillis = timeoutMillis,
                waitMillis = waitMillis,
                splashEnabled = splashEnabled,
                cancelAd = loader::cancel,
            ) { onLoaded, onDismissed ->
                loader.load(activity, onLoaded, onDismissed)
            }
        } else if (entryVerified) {
            // Verified but with no activity to show an ad in, the session is finished instead of
            // loading.
            session.finish()
        }
    }

    // `entryReady` comes from the session, so recomposition picks up the switch as soon as the
    // session flips it.
    if (session.entryReady) {
        content()
    } else {
        BackHandler(enabled = false) {}
        if (!entryVerified) {
            // An unverified entry shows only the cover, with no countdown, promotion or skip.
            StartupWaitingPage(coverImage, 0, "", null, null, showProgress = false)
        } else if (waitMillis > 0) {
            // A positive wait shows the countdown page, while a zero wait falls through to a plain
            // background.
            StartupWaitingPage(
                coverImage = coverImage,
                remainingSeconds = session.remainingSeconds,
                promotionLabel = promotionLabel,
                onPromotion = onPromotion?.takeIf { session.remainingSeconds > 0 && !session.presented }
                    ?.let { promotion -> { session.openPromotion(promotion) } },
                onSkip = onPromotion?.takeIf { session.remainingSeconds > 0 }?.let { session::finish },
            )
        } else {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF29205F)),
            )
        }
    }
}

/**
 * Draws the gradient page. The icon and app name stay visible until the cover image loads, and
 * then the cover takes over. The promotion button and the countdown or skip control sit on top.
 */
@Composable
private fun StartupWaitingPage(
    coverImage: String,
    remainingSeconds: Int,
    promotionLabel: String,
    onPromotion: (() -> Unit)?,
    onSkip: (() -> Unit)?,
    showProgress: Boolean = true,
) {
    val context = LocalContext.current
    val info = context.applicationInfo
    // The label is loaded once per context instead of on every recomposition.
    val appName = remember(context) { info.loadLabel(context.packageManager).toString() }
    val imageUrl = remember(coverImage) {
        Uri.parse(coverImage)
        coverImage
    }
    // Re-keyed on the URL, so a new cover starts hidden again until its own load succeeds.
    var coverReady by remember(imageUrl) { mutableStateOf(false) }
    Box(
        Modifier
            .fillMaxSize()
            .testTag("startup-waiting")
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color(0xFF29205F), Color(0xFF604390)),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon block is shown while no cover has loaded, which includes a blank URL or a
        // failed load.
        if (!coverReady) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Shows the application icon through a plain ImageView.
                AndroidView(
                    factory = { viewContext ->
                        ImageView(viewContext).apply {
                            setImageDrawable(info.loadIcon(viewContext.packageManager))
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    },
                    modifier = Modifier.size(96.dp),
                )
                Spacer(Modifier.height(20.dp))
                Text(appName, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                if (showProgress) {
                    Spacer(Modifier.height(12.dp))
                    Text("正在进入，请稍候…", color = Color(0xFFE0D7F4), fontSize = 14.sp)
                    Spacer(Modifier.height(28.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xFFFFDA70),
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
        // A blank URL skips the image, so `coverReady` stays false and the icon block remains.
        if (imageUrl.isNotBlank()) {
            // The image is tappable only after it has loaded and only when a promotion handler
            // exists.
            AsyncImage(
                model = imageUrl,
                contentDescription = "等待页封面",
                onSuccess = { coverReady = true },
                onError = { coverReady = false },
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("startup-poster")
                    .clickable(
                        enabled = coverReady && onPromotion != null,
                        onClickLabel = promotionLabel,
                        onClick = { onPromotion?.invoke() },
                    ),
            )
        }
        // The button appears whenever a promotion handler is given, even before the cover has
        // loaded.
        onPromotion?.let {
            Button(
                onClick = it,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 40.dp, vertical = 36.dp)
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .testTag("startup-promotion"),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xBB000000),
                    contentColor = Color.White,
                ),
            ) {
                Text("$promotionLabel  ↗", fontSize = 16.sp)
            }
        }
        // With progress off, no countdown or skip control is drawn at all.
        if (showProgress) {
            val controlModifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(20.dp)
                .background(Color(0x66000000), RoundedCornerShape(20.dp))
            // The skip button embeds the remaining seconds. Without it, a plain label shows the
            // seconds, or the entering text once they reach zero.
            if (onSkip != null) {
                TextButton(onClick = onSkip, modifier = controlModifier.testTag("startup-skip")) {
                    Text("跳过 ${remainingSeconds}秒", color = Color.White)
                }
            } else {
                Text(
                    if (remainingSeconds > 0) "${remainingSeconds}秒" else "正在进入…",
                    color = Color.White,
                    modifier = controlModifier.padding(horizontal = 14.dp, vertical = 7.dp),
                )
            }
        }
    }
}
