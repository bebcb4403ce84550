/*
 * Closed set of ad load phases; only Failed carries data, its message.
 */
package com.evbetor.ugnix.ads

sealed class AdLoadState {
    object Loading : AdLoadState()

    object Success : AdLoadState()

    data class Failed(
        val message: String,
    ) : AdLoadState()

    object Dismissed : AdLoadState()
}
