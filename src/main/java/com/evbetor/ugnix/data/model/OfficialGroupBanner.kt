/*
 * Describes a banner with an image, a link and a target that defaults to qq_group.
 */
package com.evbetor.ugnix.data.model

data class OfficialGroupBanner(
    val imageUrl: String = "",
    val target: String = "qq_group",
    val url: String = "",
)
