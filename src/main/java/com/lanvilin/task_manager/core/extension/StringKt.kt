/*
 * String helpers that detect web-style URLs and capitalise a leading lowercase character.
 */
@file:JvmName("StringKt")

package com.lanvilin.task_manager.core.extension

import java.util.Locale
import kotlin.text.titlecase

/**
 * The "http" check alone already matches "https"; nothing beyond the prefix is validated.
 */
fun String.isWebUrl() = startsWith("https") || startsWith("http")

fun String.titleCaseFirstCharIfItIsLowercase(): String {
    if (isNotEmpty()) {
        val firstChar = get(0)
        return StringBuilder().run {
            // For example, "task" becomes "Task" and "Task" stays unchanged; an empty string is
            // returned as is.
            append(if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString())
            append(substring(1))
        }.toString()
    }
    return this
}
