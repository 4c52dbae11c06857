package com.selrivel.device.controller.db.entity

import androidx.room.TypeConverter

/**
 * Stores a list of strings as one text column, items joined by commas; an empty list is an empty
 * text and reads back as an empty list.
 */
class CollectToStringConverter {
    @TypeConverter
    fun fromCollection(collection: List<String>): String = collection.joinToString(SEPARATOR)

    @TypeConverter
    fun toCollection(value: String): List<String> =
        if (value.isEmpty()) emptyList() else value.split(SEPARATOR)

    private companion object {
        const val SEPARATOR = ","
    }
}
