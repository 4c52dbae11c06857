package com.lanvilin.task_manager.fields.headland

/** Reasons a headland cannot be saved yet; the editor shows each next to its input. */
enum class SaveHeadlandErrors {
    NameError,
    EmptyDistanceError,
    NotEnoughPointsError,
    InvalidHeadlandPolygon,
    TooBigDistanceError
}
