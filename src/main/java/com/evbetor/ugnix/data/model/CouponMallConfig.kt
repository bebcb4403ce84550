/*
 * Holds the mall page title and URL; the URL is empty by default.
 */
package com.evbetor.ugnix.data.model

data class CouponMallConfig(
    val title: String = "领券商城",
    val url: String = ""
)
