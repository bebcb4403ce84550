package com.evbetor.ugnix.ui.screens.settings

import android.content.Context

/**
 * Deletes everything inside the app's cache directories (images, downloaded updates, SDK material);
 * the directories themselves stay, as the system expects them to exist.
 */
internal fun clearCache(context: Context) {
    cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
}
