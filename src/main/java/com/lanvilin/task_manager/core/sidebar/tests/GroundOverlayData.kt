/*
 * Groups a bitmap with an integer width and height.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.graphics.Bitmap

data class GroundOverlayData(
    val bitmap: Bitmap, 
    val width: Int,
    val height: Int
)
