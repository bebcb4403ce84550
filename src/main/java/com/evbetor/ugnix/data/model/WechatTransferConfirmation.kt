/*
 * Groups appId, mchId and packageInfo as required non-null strings for confirmations.
 */
package com.evbetor.ugnix.data.model

data class WechatTransferConfirmation(
    val appId: String,
    val mchId: String,
    val packageInfo: String,
)
