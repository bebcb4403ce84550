/*
 * Factory returning a fresh nullable Int state, starting null, per call.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val PopupTabState: () -> MutableState<Int?> = { mutableStateOf<Int?>(null) }
