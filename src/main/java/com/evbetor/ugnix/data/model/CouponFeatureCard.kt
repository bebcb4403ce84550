package com.evbetor.ugnix.data.model

// Feature card. action decides what must exist for the card to be shown:
//   detail   → activities[].id == activityId
//   platform → platforms[].id == platformId
//   trial    → target is "xianwan" or "duomi"
data class CouponFeatureCard(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val imageConfigured: Boolean? = null,
    val action: String = "detail",
    val target: String = "",
    val activityId: String = "",
    val platformId: String = "",
    val enabled: Boolean = false,
    val sortOrder: Int = 0,
)
