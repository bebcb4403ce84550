/*
 * User profile for the ad SDK, off by default; age, age group and paid stay null unless set.
 */
package com.evbetor.ugnix.ads

data class GromoreUserInfo(
    val enabled: Boolean = false,
    val userId: String = "",
    val channel: String = "",
    val subChannel: String = "",
    val userValueGroup: String = "",
    val customInfos: Map<String, String> = emptyMap(),
    val age: Int? = null,
    val ageGroup: Int? = null,
    val paid: Boolean? = null,
)
