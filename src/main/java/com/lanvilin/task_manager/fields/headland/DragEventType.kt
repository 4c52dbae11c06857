package com.lanvilin.task_manager.fields.headland

/** Phase of a drag of a point on the map. */
enum class DragEventType {
    START,
    MOVE,
    END
}
