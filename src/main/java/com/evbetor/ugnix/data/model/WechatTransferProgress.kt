/*
 * Status of a transfer, with optional state, confirmation and miniProgram flag.
 */
package com.evbetor.ugnix.data.model

data class WechatTransferProgress(
    val status: String,
    val transferState: String?,
    val confirmation: WechatTransferConfirmation?,
    val miniProgram: Boolean = false,
)
