/*
 * Wraps a VideoView for one tutorial video and exposes its progress as Compose state for the UI.
 * The init block wires the player listeners and checks the URL before loading it. The host then
 * drives the session: foreground on lifecycle changes, toggle and seek from the controls, refresh
 * to sample the position, and release when leaving. Playback starts only when prepared, active and
 * wantsPlay all hold. After fail or release, most calls return early without touching the player.
 */
package com.evbetor.ugnix.ui.screens.help

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.widget.VideoView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Owns one tutorial playback session.
internal class TutorialPlayback(
    context: Context,
    private val url: String,
    private val initialPosition: Int
) {
    /**
     * Raw player handed over by the prepared callback; used for exact seeks and cleared on fail or
     * release.
     */
    private var nativePlayer: MediaPlayer? = null
    /**
     * True from a seek request until its completion callback, so pause and refresh do not
     * overwrite the target position with a stale reading.
     */
    private var seeking = false

    val view = VideoView(context)

    var prepared by mutableStateOf(false)
        private set

    var playing by mutableStateOf(false)
        private set

    // Whether the host is in the foreground; playback only starts while active.
    private var active = false

    // Records the user's latest play/pause intent. Foreground or preparation events resume
    // only this intent, never derive it from the player's transient playing value.
    private var wantsPlay = true

    var loading by mutableStateOf(true)
        private set

    var error by mutableStateOf<String?>(null)
        private set

    var position by mutableIntStateOf(initialPosition)
        private set

    var duration by mutableIntStateOf(0)
        private set

    var aspectRatio by mutableFloatStateOf(16f / 9f)
        private set

    /**
     * Once set, every listener and public method returns early.
     */
    private var released = false

    init {
        // The screen is kept on only while playing.
        view.setKeepScreenOn(false)
        view.setOnPreparedListener { mediaPlayer ->
            if (!released && error == null) {
                nativePlayer = mediaPlayer
                mediaPlayer.setOnSeekCompleteListener { completedPlayer ->
                    if (!released && error == null && nativePlayer === completedPlayer) {
                        seeking = false
                        position = completedPlayer.currentPosition.coerceAtLeast(0)
                    }
                }
                prepared = true
                loading = false
                duration = mediaPlayer.duration.coerceAtLeast(0)
                if (mediaPlayer.videoWidth > 0 && mediaPlayer.videoHeight > 0) {
                    // For example, 1280x720 gives about 1.78; if the size is unknown, the 16:9
                    // default stays.
                    aspectRatio = mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight
                }
                // Restores the starting position clamped to the length, so 90000 on a 60000 ms
                // video seeks to 60000.
                if (position > 0) seek(position.coerceAtMost(duration))
                if (active && wantsPlay) start()
            }
        }
        view.setOnInfoListener { _, what, _ ->
            if (!released && error == null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) loading = true
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ||
                    what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                ) {
                    loading = false
                }
            }
            // Returning false leaves info events unconsumed.
            false
        }
        view.setOnCompletionListener {
            if (!released) {
                playing = false
                wantsPlay = false
                // Pinning position at duration makes the next toggle restart from zero.
                position = duration
                loading = false
                view.setKeepScreenOn(false)
            }
        }
        view.setOnErrorListener { _, _, _ ->
            fail("视频暂时无法播放，请重试或联系管理员检查视频地址")
            // Returning true stops VideoView from showing its own error dialog.
            true
        }
        val uri = android.net.Uri.parse(url)
        // A plain-http link that the network security policy forbids for this host is reported up
        // front instead of failing later during playback.
        if (
            uri.scheme == "http" &&
            !android.security.NetworkSecurityPolicy.getInstance()
                .isCleartextTrafficPermitted(uri.host.orEmpty())
        ) {
            fail("视频链接需要使用 HTTPS，请联系管理员更新教程")
        } else {
            runCatching { view.setVideoURI(uri) }
                .onFailure { fail("无法加载视频，请重试") }
        }
    }

    fun foreground(value: Boolean) {
        // Leaving the foreground while active cancels the play intent.
        if (!value) {
            // Only leaving an active session cancels the intent; while inactive, wantsPlay keeps
            // its value, so the default true lets the first foreground(true) autoplay once
            // prepared.
            if (active) wantsPlay = false
            pause()
        }
        active = value
        // Before preparation this only records active; the prepared listener starts playback
        // later.
        if (value && wantsPlay && prepared) start()
    }

    fun toggle() {
        if (!prepared || error != null || released) return
        if (playing) {
            wantsPlay = false
            pause()
        } else {
            wantsPlay = true
            // Restart from the beginning after completion.
            if (position >= duration) seek(0)
            // While in the background, only the intent is stored, and foreground(true) starts
            // playback.
            if (active) start()
        }
    }

    private fun start() {
        if (!released && error == null) {
            view.start()
            playing = true
            // Keep the screen on only while playing.
            view.setKeepScreenOn(true)
        }
    }

    private fun pause() {
        if (released) return
        if (prepared) {
            // Samples the position only when not mid-seek and actually playing, so a pending seek
            // target is kept.
            if (!seeking && view.isPlaying) position = view.currentPosition.coerceAtLeast(0)
            view.pause()
        }
        playing = false
        view.setKeepScreenOn(false)
    }

    fun seek(value: Int) {
        if (!prepared || released || error != null) return
        // For example, -500 becomes 0, and 70000 on a 60000 ms video becomes 60000.
        val target = value.coerceIn(0, duration)
        position = target
        seeking = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Exact seek through the native player on API 26+.
            nativePlayer?.seekTo(target.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            view.seekTo(target)
        }
    }

    fun refresh() {
        // Samples only during steady playback, so it cannot overwrite a seek target or a paused
        // position.
        if (released || seeking || !prepared || error != null || !playing) return
        if (view.isPlaying) position = view.currentPosition.coerceAtLeast(0)
    }

    /**
     * Ends the session: once prepared is false and error is set, toggle, seek and refresh do
     * nothing.
     */
    fun fail(message: String) {
        if (released) return
        error = message
        loading = false
        playing = false
        prepared = false
        wantsPlay = false
        nativePlayer?.setOnSeekCompleteListener(null)
        nativePlayer = null
        seeking = false
        view.setKeepScreenOn(false)
        view.stopPlayback()
    }

    /**
     * Repeat calls do nothing; listeners are detached before stopPlayback so no callback fires
     * afterwards.
     */
    fun release() {
        if (released) return
        released = true
        view.setKeepScreenOn(false)
        nativePlayer?.setOnSeekCompleteListener(null)
        nativePlayer = null
        view.setOnPreparedListener(null)
        view.setOnInfoListener(null)
        view.setOnCompletionListener(null)
        view.setOnErrorListener(null)
        view.stopPlayback()
    }
}
