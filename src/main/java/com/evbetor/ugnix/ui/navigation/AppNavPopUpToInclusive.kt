/*
 * popUpTo setting that marks the target destination inclusive, so it is popped as well.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object AppNavPopUpToInclusive : (PopUpToBuilder) -> Unit {

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
