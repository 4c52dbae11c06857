/*
 * Adds child views, skipping any whose ID findViewById already finds in this group or its
 * descendants. A view without an ID is always added.
 */
package com.lanvilin.asb_connect.presentation.common.extention

import android.view.View
import android.view.ViewGroup

fun ViewGroup.addViewIfNotExists(view: View) {
    if (findViewById<View>(view.id) == null) {
        addView(view)
    }
}

fun ViewGroup.addViewsIfNotExists(views: List<View>) {
    for (view in views) {
        addViewIfNotExists(view)
    }
}
