/*
 * Pairs an integer width and height, with value-based equality and copy.
 */
package com.evbetor.ugnix.ads

data class AdSizeDp(val width: Int, val height: Int)
