package com.lanvilin.gps_guidance.ui.viewmodel

/**
 * Space in pixels that overlays take from each edge of the map.
 */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
