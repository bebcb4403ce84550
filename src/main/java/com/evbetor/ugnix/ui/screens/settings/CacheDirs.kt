package com.evbetor.ugnix.ui.screens.settings

import android.content.Context
import java.io.File

/** The cache directories that the settings screen measures and clears. */
internal fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
