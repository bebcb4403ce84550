/*
 * An IllegalStateException that also carries a status string with its message.
 */
package com.evbetor.ugnix.ads

class RewardConfirmationException(val status: String, message: String) : IllegalStateException(message)
