package com.dorbetec

import com.dorbetec.core.FieldCoordinates

/**
 * The view that owns a [FieldRenderer]. [performRendererAction] runs the action on the render
 * thread with the field's coordinates and the renderer, then redraws when [requestRender] is set.
 */
interface MapSurface {
    fun performRendererAction(action: (FieldCoordinates, FieldRenderer) -> Unit, requestRender: Boolean = true)
}
