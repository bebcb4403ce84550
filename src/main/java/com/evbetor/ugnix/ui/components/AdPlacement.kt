package com.evbetor.ugnix.ui.components

/** The places on a screen that [AdPlacementSlot] fills, each with its own kind of ad. */
enum class AdPlacement {
    /** Below the coins a reward receipt credits: a feed ad, or a banner where no feed is set. */
    ArticleReward,
}
