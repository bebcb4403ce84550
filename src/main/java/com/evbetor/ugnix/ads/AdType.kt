/*
 * Lists the six ad formats; declaration order fixes each constant's ordinal.
 */
package com.evbetor.ugnix.ads

enum class AdType {
    SPLASH,
    REWARD,
    INTERSTITIAL,
    BANNER,
    FEED,
    DRAW
}
