/*
 * Decodes the profile art atlas drawable and caches it weakly, so callers share one bitmap until
 * nothing else holds it.
 */
package com.evbetor.ugnix.ui.components

import android.content.res.Resources
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import com.evbetor.ugnix.R
import java.lang.ref.WeakReference

internal object TreasureArtAtlas {
    private var cached = WeakReference<ImageBitmap>(null)

    @Synchronized
    fun load(resources: Resources): ImageBitmap {
        // A cleared reference falls through, so the drawable is decoded again and re-cached.
        cached.get()?.let { return it }
        return ImageBitmap.imageResource(resources, R.drawable.profile_art_atlas).also {
            cached = WeakReference(it)
        }
    }
}
