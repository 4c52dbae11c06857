package com.lanvilin.task_manager.fields.field_side

/** How the route is built from the picked perimeter points. */
enum class ManualRouteCreationBuildingMode {
    /** A straight A-B line between two points. */
    STRAIGHT,
    /** A copy of the field side between the points. */
    COPY_SIDE
}
