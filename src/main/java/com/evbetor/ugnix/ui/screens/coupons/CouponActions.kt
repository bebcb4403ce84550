/*
 * Three launch entry points, each returning whether its target was actually opened.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal interface CouponActions {
    fun app(packageName: String, link: String): Boolean

    fun miniProgram(id: String, path: String): Boolean

    fun web(url: String): Boolean

}
