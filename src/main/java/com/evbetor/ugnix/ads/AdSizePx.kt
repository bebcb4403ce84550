/*
 * Mirrors AdSizeDp's width-height pair as a separate, non-interchangeable type.
 */
package com.evbetor.ugnix.ads

data class AdSizePx(val width: Int, val height: Int)
