package com.evbetor.ugnix.ads

import com.google.gson.JsonParser
import okio.ByteString.Companion.decodeBase64

/**
 * The account a reward belongs to: the "sub" claim of the session token, the same user id the
 * server puts in RewardVerification.userId. Null for a missing, malformed or subject-less token.
 */
fun rewardAccountId(token: String?): String? = runCatching {
    val payload = token!!.split('.')[1].decodeBase64()!!.utf8()
    JsonParser.parseString(payload).asJsonObject.get("sub").asString.takeIf { it.isNotBlank() }
}.getOrNull()
