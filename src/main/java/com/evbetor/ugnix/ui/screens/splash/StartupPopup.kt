/*
 * Shows a one-time startup popup whose content comes from the view model's config, gated on the
 * host lifecycle, ad state and caller flags. StartupPopupHost tracks whether its lifecycle owner
 * is resumed, reports to AdDisplayCoordinator.protectAction whether the popup is pending, and
 * composes StartupPopupDialog only when every gate passes. The dialog sizes itself from the
 * screen, lays out title, body, an optional image and two buttons drawn by StartupPopupAction, and
 * stacks the buttons when space or labels are tight. Both buttons end in the view model's dismiss,
 * and jump also hands the config back to the caller.
 */
package com.evbetor.ugnix.ui.screens.splash

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.data.model.StartupPopupConfig

@Composable
fun StartupPopupHost(
    model: StartupPopupViewModel = hiltViewModel(),
    homeVisible: Boolean = true,
    enabled: Boolean = true,
    onJump: (StartupPopupConfig) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so a new owner starts from its own state, and seeded from the current
    // state so the first frame does not wait for a lifecycle event.
    var isForegroundResumed by remember(lifecycleOwner) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    DisposableEffect(lifecycleOwner) {
        // Every event re-reads currentState rather than matching event types, so ON_PAUSE drops
        // the flag below RESUMED and the popup leaves composition until the next resume.
        val observer = LifecycleEventObserver { _, _ ->
            isForegroundResumed = lifecycleOwner.lifecycle
                .currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here keeps a replaced or disposed owner from still writing into
        // this state.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // A stable identity object kept across recompositions, so every protectAction call from this
    // host, including the release in onDispose, uses the same key.
    val guard = remember { Any() }
    val pending = model.pending
    // Restarts whenever pending or enabled changes; the old effect's onDispose first reports
    // false, then the new one reports the current combination.
    DisposableEffect(pending, enabled) {
        AdDisplayCoordinator.protectAction(guard, enabled && model.pending)
        onDispose { AdDisplayCoordinator.protectAction(guard, false) }
    }
    val fullscreen by AdDisplayCoordinator.fullscreen.collectAsState()
    val config = model.config
    // A config with a promotion waits for homeVisible; for example, with promotion set and
    // homeVisible false, nothing is shown and the popup stays pending.
    if (enabled && pending && config?.canShow == true && isForegroundResumed && !fullscreen &&
        (config.promotion == null || homeVisible)
    ) {
        StartupPopupDialog(
            config = config,
            onConfirm = model::dismiss,
            onJump = {
                if (!model.dismissed) {
                    model.dismiss()
                    onJump(config)
                }
            }
        )
    }
}

@Composable
fun StartupPopupDialog(
    config: StartupPopupConfig,
    onConfirm: () -> Unit,
    onJump: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Width is 80% of the screen, capped at 300dp: a 360dp screen gives 288dp, a 411dp screen
    // gives 328.8dp, which is capped to 300dp.
    val dialogWidth = (configuration.screenWidthDp.dp * 0.80f)
        .coerceAtMost(300.dp)
    // On an 800dp tall screen this caps the dialog at 520dp; taller content scrolls inside the
    // Column below.
    val dialogMaxHeight = configuration.screenHeightDp.dp * 0.65f
    // Label lengths count characters, so a jump label of "Learn more" (10 characters) stacks the
    // buttons even on a wide screen with normal font scale.
    val stackActions = dialogWidth < 260.dp ||
        LocalDensity.current.fontScale > 1.3f ||
        config.confirmationLabel.length > 6 ||
        config.jumpLabel.length > 6
    // A null imageUrl becomes an empty string, which the image check below treats as no image.
    val imageUrl = remember(config.imageUrl) {
        config.imageUrl.orEmpty().also { Uri.parse(it) }
    }
    // Keyed on the URL so a new URL gets a fresh attempt after an earlier load failed.
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    // Back press calls onConfirm, so it dismisses like the confirm button, while taps outside are
    // ignored. usePlatformDefaultWidth is off so the computed dialogWidth applies.
    Dialog(
        onDismissRequest = onConfirm,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .width(dialogWidth)
                .heightIn(max = dialogMaxHeight)
                .testTag("startup-popup"),
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
            shadowElevation = 12.dp,
            border = BorderStroke(1.dp, Color(0xFFFFE6D6))
        ) {
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp)
                    .testTag("startup-popup-scroll"),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Text(
                    config.title,
                    Modifier.fillMaxWidth().padding(top = 22.dp),
                    color = Color(0xFF423723),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 26.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    config.body,
                    color = Color(0xFF625B4A),
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    textAlign = TextAlign.Center
                )
                // After a load failure onError sets imageError, and the next recomposition removes
                // the image entirely instead of leaving an empty 16:9 box.
                if (imageUrl.isNotEmpty() && !imageError) {
                    // Height follows width at 16:9: a 300dp dialog minus 24dp of horizontal
                    // padding leaves 276dp, giving about 155dp of height.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = config.imageAltText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(18.dp))
                            .testTag("startup-popup-image"),
                        contentScale = ContentScale.Fit,
                        onError = { imageError = true }
                    )
                }
                Column(
                    Modifier.padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // In both layouts the primary jump button comes first, so the order stays the
                    // same when switching between stacked and side-by-side.
                    if (stackActions) {
                        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            StartupPopupAction(
                                config.jumpLabel,
                                true,
                                onJump,
                                Modifier.fillMaxWidth().testTag("startup-popup-jump")
                            )
                            StartupPopupAction(
                                config.confirmationLabel,
                                false,
                                onConfirm,
                                Modifier.fillMaxWidth().testTag("startup-popup-confirm")
                            )
                        }
                    } else {
                        // weight(1f) on both buttons splits the row evenly after the 10dp gap,
                        // whatever the label lengths.
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            StartupPopupAction(
                                config.jumpLabel,
                                true,
                                onJump,
                                Modifier.weight(1f).testTag("startup-popup-jump")
                            )
                            StartupPopupAction(
                                config.confirmationLabel,
                                false,
                                onConfirm,
                                Modifier.weight(1f).testTag("startup-popup-confirm")
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun StartupPopupAction(
    label: String,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(14.dp)
    // The secondary brush repeats one color, giving a flat fill while both branches still produce
    // a Brush for the background call.
    val brush = if (primary) {
        Brush.horizontalGradient(listOf(Color(0xFFDC532D), Color(0xFFC43B27)))
    } else {
        Brush.horizontalGradient(listOf(Color(0xFFFFF5EA), Color(0xFFFFF5EA)))
    }
    // The container color is transparent so the brush painted by background(brush, shape) shows
    // through, clipped to the same rounded shape as the button.
    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = 48.dp)
            .background(brush, shape),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = if (primary) Color.White else Color(0xFF8C5A3C)
        ),
        border = if (primary) null else BorderStroke(1.dp, Color(0xFFF0DDCC)),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Text(
            label,
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
