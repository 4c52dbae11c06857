// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore, not served): fields are turned into
// the asked class by Gson, so classes with defaults for every field (as Firestore needs) read as they do there.
package com.google.firebase.firestore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {

    open val data: Map<String, Any?>? get() = fields

    fun exists(): Boolean = fields != null

    /** As Firestore: a field of another type is an error, an absent one is null. */
    fun getString(field: String): String? = fields?.get(field) as String?

    /** Whole numbers are kept as Long by Firestore; any Number read here is narrowed the same way. */
    fun getLong(field: String): Long? = (fields?.get(field) as Number?)?.toLong()

    open fun <T> toObject(valueType: Class<T>): T? = fields?.let { gson.fromJson(gson.toJsonTree(it), valueType) }

    internal companion object {
        private val gson = Gson()

        @Suppress("UNCHECKED_CAST")
        fun fieldsOf(data: Any): Map<String, Any?> =
            data as? Map<String, Any?> ?: gson.fromJson(gson.toJsonTree(data), object : TypeToken<Map<String, Any?>>() {}.type)
    }
}
