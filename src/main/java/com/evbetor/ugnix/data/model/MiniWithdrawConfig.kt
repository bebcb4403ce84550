/*
 * Holds one on/off flag, which is false unless a value is supplied.
 */
package com.evbetor.ugnix.data.model

data class MiniWithdrawConfig(
    val enabled: Boolean = false,
)
