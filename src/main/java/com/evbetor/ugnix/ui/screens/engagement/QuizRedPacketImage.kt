/*
 * Shows a drawable resource in Compose through a classic ImageView and gives it the text as its
 * accessibility description. An animatable drawable runs only while the lifecycle is at least
 * STARTED. It is stopped in lower states, before the resource is swapped and when the view is
 * released.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.graphics.drawable.Animatable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.evbetor.ugnix.R

@Composable
fun QuizRedPacketImage(
    description: String,
    modifier: Modifier = Modifier,
    @DrawableRes resourceId: Int = R.drawable.quiz_red_packet,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Reading this state inside update makes the view refresh on every lifecycle change, so the
    // animation follows moves between foreground and background.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    val componentModifier = modifier.semantics {
        contentDescription = description
    }

    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(resourceId)
                // The tag records the loaded id, so update reloads, and restarts the animation,
                // only when the id actually changes.
                tag = resourceId
            }
        },
        onRelease = { view ->
            (view.drawable as? Animatable)?.stop()
            view.setImageDrawable(null)
        },
        update = { view ->
            if (view.tag != resourceId) {
                (view.drawable as? Animatable)?.stop()
                // The old animation is stopped first. The lifecycle check below then decides
                // whether the new drawable runs.
                view.setImageResource(resourceId)
                view.tag = resourceId
            }
            val animatable = view.drawable as? Animatable
            if (animatable != null) {
                if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
                    if (!animatable.isRunning) {
                        animatable.start()
                    }
                } else {
                    animatable.stop()
                }
            }
        },
        modifier = componentModifier,
    )
}
