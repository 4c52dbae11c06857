package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.model.LatLng

/** One undo/redo step of the manual A-B editor: the picked points at that moment. */
data class ManualRouteCreationMapAction(
    val routeLatLng: List<LatLng>
)
