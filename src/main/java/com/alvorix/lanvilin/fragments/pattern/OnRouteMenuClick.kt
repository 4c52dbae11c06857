package com.alvorix.lanvilin.fragments.pattern

import android.view.View

/**
 * The menu button of a route cell: the button, the route's id and whether it is a favourite.
 */
fun interface OnRouteMenuClick {
    fun onRouteMenuSelect(view: View, routeId: Int, isFavorite: Boolean)
}
