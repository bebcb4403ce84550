/*
 * Holds enabled and authorized flags, a nullable authorization number, a state and optional
 * confirmation.
 */
package com.evbetor.ugnix.data.model

data class WechatReceiptAuthorization(
    val enabled: Boolean = false,
    val authorized: Boolean = false,
    val authorizationNo: String? = null,
    val state: String = "",
    val confirmation: WechatTransferConfirmation? = null,
)
