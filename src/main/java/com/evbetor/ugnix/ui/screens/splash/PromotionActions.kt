/*
 * Three promotion targets, each reporting success, so dispatch needs no Android.
 */
package com.evbetor.ugnix.ui.screens.splash

internal interface PromotionActions {
    fun browser(url: String): Boolean
    fun app(packageName: String, scheme: String): Boolean
    fun download(url: String): Boolean
}
