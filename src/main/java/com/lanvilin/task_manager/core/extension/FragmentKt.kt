@file:JvmName("FragmentKt")

package com.lanvilin.task_manager.core.extension

import androidx.fragment.app.Fragment

/**
 * Runs the block only while the fragment is added to its activity.
 */
fun Fragment.ifIsAddedPerform(block: () -> Unit) {
    if (isAdded) block()
}
