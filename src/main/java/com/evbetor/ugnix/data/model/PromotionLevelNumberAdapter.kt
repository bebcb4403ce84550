/*
 * Gson adapter for a nullable promotion level. Reading accepts JSON null, one of four level names
 * mapped to 0 through 3, or a non-negative whole number. Writing always emits a plain number or
 * null, so a name that was read in comes back out as its number.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

/**
 * 将等级名称（NORMAL/BRONZE/SILVER/GOLD）或非负整数解析为等级值。
 */
class PromotionLevelNumberAdapter : TypeAdapter<Int?>() {
    override fun write(writer: JsonWriter, value: Int?) {
        if (value == null) writer.nullValue() else writer.value(value as Number)
    }

    override fun read(reader: JsonReader): Int? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Booleans, arrays and objects are rejected here. Number tokens go on and are read as text
        // by nextString.
        if (reader.peek() !in listOf(JsonToken.STRING, JsonToken.NUMBER)) {
            throw JsonParseException("推广等级格式无效")
        }
        val raw = reader.nextString().trim()
        // Name matching ignores case and surrounding spaces, so " gold " gives 3. Other text must
        // be an exact non-negative int: "2.0" gives 2, while "2.5", "-1" and "abc" all throw
        // JsonParseException.
        return when (raw.uppercase(Locale.ROOT)) {
            "NORMAL" -> 0
            "BRONZE" -> 1
            "SILVER" -> 2
            "GOLD" -> 3
            else -> raw
                .toBigDecimalOrNull()
                ?.let { runCatching { it.intValueExact() }.getOrNull() }
                ?.takeIf { it >= 0 }
                ?: throw JsonParseException("推广等级格式无效")
        }
    }
}
