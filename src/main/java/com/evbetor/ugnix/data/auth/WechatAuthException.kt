/*
 * Carries a user-facing message for WeChat authorization and configuration failures.
 */
package com.evbetor.ugnix.data.auth

class WechatAuthException(message: String) : IllegalStateException(message)
