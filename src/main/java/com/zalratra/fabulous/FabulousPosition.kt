package com.zalratra.fabulous

/** Where a menu item's button ends up when the menu is open (view x and y, in px). */
data class FabulousPosition(val x: Float, val y: Float)
