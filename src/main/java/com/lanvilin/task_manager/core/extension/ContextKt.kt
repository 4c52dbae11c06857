/*
 * Reports whether a possibly null Context can still be used: null, or an Activity that is
 * finishing or destroyed, counts as invalid.
 */
@file:JvmName("ContextKt")

package com.lanvilin.task_manager.core.extension

import android.app.Activity
import android.content.Context

fun Context?.isValid(): Boolean {
    if (this == null) return false

    return when (this) {
        is Activity -> !this.isDestroyed && !this.isFinishing
        else -> true
    }
}
