/*
 * Navigation settings, where showsWheel depends only on thirdNav and not on wheelEnabled.
 */
package com.evbetor.ugnix.data.model

data class ActivityNavigation(
    val version: Int = 0,
    val thirdNav: String = "checkin",
    val checkinEnabled: Boolean = true,
    val wheelEnabled: Boolean = false
) {
    val showsWheel: Boolean get() = thirdNav == "wheel"
}
