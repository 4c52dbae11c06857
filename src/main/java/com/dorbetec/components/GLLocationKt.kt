@file:JvmName("GLLocationKt")

package com.dorbetec.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorbetec.core.FieldCoordinates

/**
 * Remembers a [FieldCoordinates] object based on the provided initial field coordinates and optional key.
 *
 * This function uses the `remember` composable to ensure that the `FieldCoordinates` object is only recreated
 * if the `key` changes.
 *
 * @param initialFieldCoordinates The initial `FieldCoordinates` object.
 * @param key An optional key that triggers recreation of the `FieldCoordinates` object when changed.
 * @return The remembered `FieldCoordinates` object.
 */
@Composable
fun rememberFieldCoordinates(
    initialFieldCoordinates: FieldCoordinates,
    key: Any? = null
): FieldCoordinates {
    // initialFieldCoordinates is read only on first composition or when key changes. A different
    // object passed with the same key still returns the remembered one.
    return remember(key) { initialFieldCoordinates }
}
