/*
 * Sets up a popUpTo call so that the target destination is popped from the back stack too.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUpToOption : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
