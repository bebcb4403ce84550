/*
 * Pop-up option that also removes the popUpTo target destination itself.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.PopUpToBuilder

internal val PopUpToInclusive: PopUpToBuilder.() -> Unit = { inclusive = true }
