/*
 * Gson adapter for nullable Long timestamps: it reads JSON numbers directly, strings through
 * ChinaTime.parse and null as null, and writes a number or null.
 */
package com.evbetor.ugnix.data.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.evbetor.ugnix.util.ChinaTime

class ApiTimestampAdapter : TypeAdapter<Long?>() {
    override fun write(writer: JsonWriter, value: Long?) {
        if (value == null) writer.nullValue() else writer.value(value)
    }

    override fun read(reader: JsonReader): Long? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }

        JsonToken.NUMBER -> reader.nextLong()
        JsonToken.STRING -> ChinaTime.parse(reader.nextString())
        else -> {
            // Any other token, such as a boolean or object, is skipped whole so the reader stays
            // aligned, and yields null.
            reader.skipValue()
            null
        }
    }
}
