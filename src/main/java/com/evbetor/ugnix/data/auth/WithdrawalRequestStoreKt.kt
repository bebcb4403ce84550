/*
 * Turns a token's payload "sub" into a SHA-256 hex key, so stored keys hold no raw user id.
 */
package com.evbetor.ugnix.data.auth

import com.google.gson.JsonParser
import java.security.MessageDigest
import okio.ByteString.Companion.decodeBase64

/**
 * Any failure, such as a null token, a missing second part, bad base64 or JSON, or a blank or
 * absent "sub", yields null.
 */
fun withdrawalAccountKey(token: String?): String? = runCatching {
    val payload = token!!.split('.')[1]
        .decodeBase64()!!
        .utf8()
    val user = JsonParser().parse(payload).asJsonObject.get("sub").asString
    require(user.isNotBlank())
    MessageDigest.getInstance("SHA-256")
        .digest(user.toByteArray())
        .joinToString("") { "%02x".format(it) }
}.getOrNull()
